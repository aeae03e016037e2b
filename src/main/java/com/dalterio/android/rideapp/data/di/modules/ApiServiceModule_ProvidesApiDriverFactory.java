/*
 * Supplies the ApiDriver by taking a Retrofit from its provider and letting the module create a
 * proxy for the ApiDriver interface; each get() repeats both steps.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.network.drivers.ApiDriver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceModule_ProvidesApiDriverFactory implements Factory<ApiDriver> {
  private final ApiServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceModule_ProvidesApiDriverFactory(
      ApiServiceModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiDriver get() {
    // A null from the module becomes a NullPointerException with this message rather than a null
    // driver handed to dependents.
    return Preconditions.checkNotNull(
        module.providesApiDriver(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiDriver> create(
      ApiServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiServiceModule_ProvidesApiDriverFactory(module, retrofitProvider);
  }
}
