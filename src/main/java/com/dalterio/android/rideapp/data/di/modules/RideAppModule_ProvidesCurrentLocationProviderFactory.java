/*
 * Supplies CurrentLocationProvider instances. get() resolves RideApp, PreferenceHelper and
 * LocationManager from the three stored providers, in that order, and passes them to
 * RideAppModule.providesCurrentLocationProvider. That module method is unscoped and this class
 * caches nothing, so each get() yields whatever new object the module builds. The constructor and
 * create() only store references; no dependency is resolved until get().
 */
package com.dalterio.android.rideapp.data.di.modules;

import android.location.LocationManager;

import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.managers.CurrentLocationProvider;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RideAppModule_ProvidesCurrentLocationProviderFactory
    implements Factory<CurrentLocationProvider> {
  private final RideAppModule module;

  private final Provider<RideApp> rideAppProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public RideAppModule_ProvidesCurrentLocationProviderFactory(
      RideAppModule module,
      Provider<RideApp> rideAppProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<LocationManager> locationManagerProvider) {
    // These asserts check only when assertions are enabled. Otherwise a null provider is stored
    // and fails on the first get().
    assert module != null;
    this.module = module;
    assert rideAppProvider != null;
    this.rideAppProvider = rideAppProvider;
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
    assert locationManagerProvider != null;
    this.locationManagerProvider = locationManagerProvider;
  }

  @Override
  public CurrentLocationProvider get() {
    // The argument order must match the module method's parameter order: RideApp,
    // PreferenceHelper, LocationManager. A null result throws NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.providesCurrentLocationProvider(
            rideAppProvider.get(),
            preferenceHelperProvider.get(),
            locationManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CurrentLocationProvider> create(
      RideAppModule module,
      Provider<RideApp> rideAppProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new RideAppModule_ProvidesCurrentLocationProviderFactory(
        module, rideAppProvider, preferenceHelperProvider, locationManagerProvider);
  }
}
