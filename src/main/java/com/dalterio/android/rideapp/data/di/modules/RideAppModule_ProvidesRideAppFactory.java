/*
 * Exposes the RideApp instance held by RideAppModule. get() returns whatever the module was
 * constructed with, so it never creates an application object.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.RideApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RideAppModule_ProvidesRideAppFactory implements Factory<RideApp> {
  private final RideAppModule module;

  public RideAppModule_ProvidesRideAppFactory(RideAppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RideApp get() {
    // A module built with a null RideApp fails here with NullPointerException.
    return Preconditions.checkNotNull(
        module.providesRideApp(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RideApp> create(RideAppModule module) {
    return new RideAppModule_ProvidesRideAppFactory(module);
  }
}
