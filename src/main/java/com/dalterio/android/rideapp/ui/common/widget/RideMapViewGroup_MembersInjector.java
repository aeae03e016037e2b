/*
 * Dagger members injector that fills RideMapViewGroup's two injected fields from their providers.
 * Each injectMembers call asks both providers again, so whether instances are shared depends on
 * how the providers are scoped.
 */
package com.dalterio.android.rideapp.ui.common.widget;

import android.location.LocationManager;

import com.dalterio.android.rideapp.utils.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RideMapViewGroup_MembersInjector
    implements MembersInjector<RideMapViewGroup> {
  private final Provider<LocationManager> locationManagerProvider;
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public RideMapViewGroup_MembersInjector(
      Provider<LocationManager> locationManagerProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is accepted
    // here and fails at the first injection.
    assert locationManagerProvider != null;
    this.locationManagerProvider = locationManagerProvider;
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  public static MembersInjector<RideMapViewGroup> create(
      Provider<LocationManager> locationManagerProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new RideMapViewGroup_MembersInjector(locationManagerProvider, preferenceHelperProvider);
  }

  @Override
  public void injectMembers(RideMapViewGroup instance) {
    // Rejects a null target before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.locationManager = locationManagerProvider.get();
    instance.preferenceHelper = preferenceHelperProvider.get();
  }
}
