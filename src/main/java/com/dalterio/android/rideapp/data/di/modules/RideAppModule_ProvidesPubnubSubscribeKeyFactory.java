/*
 * Supplies the subscribe key String by calling RideAppModule.providesPubnubSubscribeKey on each
 * get(). The module is its only state.
 */
package com.dalterio.android.rideapp.data.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RideAppModule_ProvidesPubnubSubscribeKeyFactory implements Factory<String> {
  private final RideAppModule module;

  public RideAppModule_ProvidesPubnubSubscribeKeyFactory(RideAppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    // Throws NullPointerException with the message below if the module returns null.
    return Preconditions.checkNotNull(
        module.providesPubnubSubscribeKey(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(RideAppModule module) {
    return new RideAppModule_ProvidesPubnubSubscribeKeyFactory(module);
  }
}
