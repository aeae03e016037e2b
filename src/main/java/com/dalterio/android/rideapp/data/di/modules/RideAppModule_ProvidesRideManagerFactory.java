/*
 * Supplies RideManager. get() resolves a SessionManager from its provider and passes it to
 * RideAppModule.providesRideManager, which constructs a new RideManager around it. This class
 * caches nothing, so every get() call builds another one through the module.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.managers.RideManager;
import com.dalterio.android.rideapp.data.managers.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RideAppModule_ProvidesRideManagerFactory implements Factory<RideManager> {
  private final RideAppModule module;

  private final Provider<SessionManager> sessionManagerProvider;

  public RideAppModule_ProvidesRideManagerFactory(
      RideAppModule module, Provider<SessionManager> sessionManagerProvider) {
    // The asserts run only with assertions enabled. Otherwise a null provider surfaces as a
    // NullPointerException on get().
    assert module != null;
    this.module = module;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public RideManager get() {
    return Preconditions.checkNotNull(
        module.providesRideManager(sessionManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RideManager> create(
      RideAppModule module, Provider<SessionManager> sessionManagerProvider) {
    return new RideAppModule_ProvidesRideManagerFactory(module, sessionManagerProvider);
  }
}
