/*
 * Supplies the avatar placeholder drawable. get() fetches RideApp from applicationProvider and
 * calls RideAppModule.providesAvatarPlaceholder, which decodes a drawable resource into a
 * RoundedImageDrawable. This class keeps no result, so each get() call decodes the bitmap again.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.ui.common.widget.RoundedImageDrawable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RideAppModule_ProvidesAvatarPlaceholderFactory
    implements Factory<RoundedImageDrawable> {
  private final RideAppModule module;

  private final Provider<RideApp> applicationProvider;

  public RideAppModule_ProvidesAvatarPlaceholderFactory(
      RideAppModule module, Provider<RideApp> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RoundedImageDrawable get() {
    // A null from the module ends here as a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providesAvatarPlaceholder(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RoundedImageDrawable> create(
      RideAppModule module, Provider<RideApp> applicationProvider) {
    return new RideAppModule_ProvidesAvatarPlaceholderFactory(module, applicationProvider);
  }
}
