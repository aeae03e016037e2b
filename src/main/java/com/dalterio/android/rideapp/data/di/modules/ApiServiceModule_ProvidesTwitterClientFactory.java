/*
 * Dagger factory that yields the TwitterGateway binding by asking its TwitterDriver provider for a
 * driver and passing it to ApiServiceModule.providesTwitterClient. The constructor and the static
 * create method only store the module and the provider, so nothing is resolved until get() is
 * called.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.network.drivers.TwitterDriver;
import com.dalterio.android.rideapp.data.network.gateway.TwitterGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiServiceModule_ProvidesTwitterClientFactory implements Factory<TwitterGateway> {
  private final ApiServiceModule module;

  private final Provider<TwitterDriver> twitterDriverProvider;

  public ApiServiceModule_ProvidesTwitterClientFactory(
      ApiServiceModule module, Provider<TwitterDriver> twitterDriverProvider) {
    assert module != null;
    this.module = module;
    assert twitterDriverProvider != null;
    this.twitterDriverProvider = twitterDriverProvider;
  }

  @Override
  public TwitterGateway get() {
    // Each call runs the module method again with a newly requested driver. A null result raises a
    // NullPointerException that carries the message below.
    return Preconditions.checkNotNull(
        module.providesTwitterClient(twitterDriverProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TwitterGateway> create(
      ApiServiceModule module, Provider<TwitterDriver> twitterDriverProvider) {
    return new ApiServiceModule_ProvidesTwitterClientFactory(module, twitterDriverProvider);
  }
}
