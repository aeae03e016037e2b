/*
 * Supplies StripeDriver. get() fetches RideApp from applicationProvider and calls
 * ThirdPartyModule.providesStripe, which reads the API key resource and builds a StripeClient.
 * Nothing is cached here, so each get() repeats that work.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.network.drivers.StripeDriver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ThirdPartyModule_ProvidesStripeFactory implements Factory<StripeDriver> {
  private final ThirdPartyModule module;

  private final Provider<RideApp> applicationProvider;

  public ThirdPartyModule_ProvidesStripeFactory(
      ThirdPartyModule module, Provider<RideApp> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public StripeDriver get() {
    // A RuntimeException thrown by the module for rejected credentials passes straight through
    // get(). A null result throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providesStripe(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StripeDriver> create(
      ThirdPartyModule module, Provider<RideApp> applicationProvider) {
    return new ThirdPartyModule_ProvidesStripeFactory(module, applicationProvider);
  }
}
