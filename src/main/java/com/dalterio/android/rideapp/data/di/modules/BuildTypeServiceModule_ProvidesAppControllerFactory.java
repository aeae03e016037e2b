/*
 * Dagger factory for AppController: get() obtains the RideApp from its provider, passes it to
 * BuildTypeServiceModule.providesAppController and returns the result only if it is non-null.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.AppController;
import com.dalterio.android.rideapp.RideApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuildTypeServiceModule_ProvidesAppControllerFactory
    implements Factory<AppController> {
  private final BuildTypeServiceModule module;

  private final Provider<RideApp> rideAppProvider;

  public BuildTypeServiceModule_ProvidesAppControllerFactory(
      BuildTypeServiceModule module, Provider<RideApp> rideAppProvider) {
    assert module != null;
    this.module = module;
    assert rideAppProvider != null;
    this.rideAppProvider = rideAppProvider;
  }

  @Override
  public AppController get() {
    // No instance is cached here, so every get() runs the module method again and returns the new
    // AppController it constructs. A null result throws a NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(
        module.providesAppController(rideAppProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppController> create(
      BuildTypeServiceModule module, Provider<RideApp> rideAppProvider) {
    return new BuildTypeServiceModule_ProvidesAppControllerFactory(module, rideAppProvider);
  }
}
