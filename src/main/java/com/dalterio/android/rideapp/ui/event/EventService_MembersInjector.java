/*
 * Dagger members injector for EventService. It holds one provider for each injected field, and
 * injectMembers assigns each field from its provider's get(). The static helpers set a single
 * field in the same way.
 */
package com.dalterio.android.rideapp.ui.event;

import android.location.LocationManager;

import com.dalterio.android.rideapp.data.managers.CurrentLocationProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventService_MembersInjector implements MembersInjector<EventService> {
  private final Provider<LocationManager> locationManagerProvider;
  private final Provider<CurrentLocationProvider> locationProvider;

  public EventService_MembersInjector(Provider<LocationManager> locationManagerProvider, Provider<CurrentLocationProvider> locationProvider) {  
    // Assertions run only when enabled, so a null provider may pass here and then throw on get()
    // during injection.
    assert locationManagerProvider != null;
    this.locationManagerProvider = locationManagerProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
  }

  public static MembersInjector<EventService> create(Provider<LocationManager> locationManagerProvider, Provider<CurrentLocationProvider> locationProvider) {  
      return new EventService_MembersInjector(locationManagerProvider, locationProvider);
  }

  @Override
  public void injectMembers(EventService instance) {  
    // A null target is rejected with an explicit message before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.locationManager = locationManagerProvider.get();
    instance.locationProvider = locationProvider.get();
  }

  public static void injectLocationManager(EventService instance, Provider<LocationManager> locationManagerProvider) {
    instance.locationManager = locationManagerProvider.get();
  }

  public static void injectLocationProvider(EventService instance, Provider<CurrentLocationProvider> locationProvider) {
    instance.locationProvider = locationProvider.get();
  }
}
