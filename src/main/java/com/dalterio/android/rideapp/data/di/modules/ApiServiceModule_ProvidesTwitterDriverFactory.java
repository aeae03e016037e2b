/*
 * Dagger factory for the TwitterDriver binding: get() pulls a Retrofit.Builder from its provider
 * and hands it to ApiServiceModule.providesTwitterDriver. The constructor and create() only
 * capture the module and the provider for later calls.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.network.drivers.TwitterDriver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceModule_ProvidesTwitterDriverFactory
    implements Factory<TwitterDriver> {
  private final ApiServiceModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public ApiServiceModule_ProvidesTwitterDriverFactory(
      ApiServiceModule module, Provider<Retrofit.Builder> builderProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // kept and first fails inside get().
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
  }

  @Override
  public TwitterDriver get() {
    return Preconditions.checkNotNull(
        module.providesTwitterDriver(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TwitterDriver> create(
      ApiServiceModule module, Provider<Retrofit.Builder> builderProvider) {
    return new ApiServiceModule_ProvidesTwitterDriverFactory(module, builderProvider);
  }
}
