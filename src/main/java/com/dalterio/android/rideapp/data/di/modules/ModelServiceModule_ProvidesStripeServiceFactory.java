/*
 * Supplies StripeManager by passing a StripeDriver from its provider to
 * ModelServiceModule.providesStripeService. get() builds a new manager each call and throws
 * NullPointerException on a null result.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.managers.StripeManager;
import com.dalterio.android.rideapp.data.network.drivers.StripeDriver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelServiceModule_ProvidesStripeServiceFactory implements Factory<StripeManager> {
  private final ModelServiceModule module;
  private final Provider<StripeDriver> stripeDriverProvider;

  public ModelServiceModule_ProvidesStripeServiceFactory(ModelServiceModule module,
      Provider<StripeDriver> stripeDriverProvider) {
    assert module != null;
    this.module = module;
    assert stripeDriverProvider != null;
    this.stripeDriverProvider = stripeDriverProvider;
  }

  /**
   * The StripeDriver is requested once per call, so two calls may receive different drivers if
   * that provider is unscoped.
   */
  @Override
  public StripeManager get() {
    return Preconditions.checkNotNull(
        module.providesStripeService(
            stripeDriverProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut for the constructor.
   */
  public static Factory<StripeManager> create(ModelServiceModule module,
      Provider<StripeDriver> stripeDriverProvider) {
    return new ModelServiceModule_ProvidesStripeServiceFactory(module, stripeDriverProvider);
  }
}
