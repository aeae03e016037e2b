/*
 * Dagger factory for Picasso. get() fetches the RideApp from its provider and passes it to
 * ThirdPartyModule.providesPicasso. If several parts of the app should share one image cache, that
 * sharing has to come from a scoped wrapper around this factory. A null from the module throws
 * NullPointerException with the message below.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.RideApp;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() asks the module for a new Picasso built on the RideApp context.
 */
public final class ThirdPartyModule_ProvidesPicassoFactory implements Factory<Picasso> {
  private final ThirdPartyModule module;
  private final Provider<RideApp> applicationProvider;

  /**
   * With assertions enabled, a null module or application provider is rejected here.
   */
  public ThirdPartyModule_ProvidesPicassoFactory(ThirdPartyModule module, Provider<RideApp> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Picasso get() {
    return Preconditions.checkNotNull(
        module.providesPicasso(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used by the component to wire this factory.
   */
  public static Factory<Picasso> create(ThirdPartyModule module, Provider<RideApp> applicationProvider) {
    return new ThirdPartyModule_ProvidesPicassoFactory(module, applicationProvider);
  }
}
