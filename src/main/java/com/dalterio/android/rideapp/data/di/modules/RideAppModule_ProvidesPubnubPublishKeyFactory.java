/*
 * Supplies the publish key String by calling RideAppModule.providesPubnubPublishKey on each get().
 * It takes no dependencies, so the module is its only state.
 */
package com.dalterio.android.rideapp.data.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RideAppModule_ProvidesPubnubPublishKeyFactory implements Factory<String> {
  private final RideAppModule module;

  public RideAppModule_ProvidesPubnubPublishKeyFactory(RideAppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    // A null key throws NullPointerException here with the message below.
    return Preconditions.checkNotNull(
        module.providesPubnubPublishKey(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(RideAppModule module) {
    return new RideAppModule_ProvidesPubnubPublishKeyFactory(module);
  }
}
