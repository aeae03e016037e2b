/*
 * Dagger factory for android.location.LocationManager. Every get() fetches the RideApp and passes
 * it to RideAppModule.providesLocationManager, keeping nothing between calls. If the module
 * returns null, for example when the service is not available, Preconditions throws
 * NullPointerException with the message below.
 */
package com.dalterio.android.rideapp.data.di.modules;

import android.location.LocationManager;

import com.dalterio.android.rideapp.RideApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the system LocationManager of the RideApp context.
 */
public final class RideAppModule_ProvidesLocationManagerFactory implements Factory<LocationManager> {
  private final RideAppModule module;
  private final Provider<RideApp> applicationProvider;

  /**
   * With assertions enabled, a null module or application provider is rejected here.
   */
  public RideAppModule_ProvidesLocationManagerFactory(RideAppModule module, Provider<RideApp> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LocationManager get() {
    return Preconditions.checkNotNull(
        module.providesLocationManager(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used by the component to wire this factory.
   */
  public static Factory<LocationManager> create(RideAppModule module, Provider<RideApp> applicationProvider) {
    return new RideAppModule_ProvidesLocationManagerFactory(module, applicationProvider);
  }
}
