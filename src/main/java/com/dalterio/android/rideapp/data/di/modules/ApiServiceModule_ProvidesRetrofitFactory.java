/*
 * Dagger factory for the main Retrofit. Every get() takes a Retrofit.Builder from its provider and
 * passes it to ApiServiceModule.providesRetrofit; this class caches nothing. A null result throws
 * NullPointerException through Preconditions.
 */
package com.dalterio.android.rideapp.data.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds the main Retrofit from the shared builder with the API base URL.
 */
public final class ApiServiceModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
  private final ApiServiceModule module;
  private final Provider<Retrofit.Builder> builderProvider;

  /**
   * With assertions enabled, a null module or builder provider is rejected here.
   */
  public ApiServiceModule_ProvidesRetrofitFactory(ApiServiceModule module, Provider<Retrofit.Builder> builderProvider) {
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
  }

  @Override
  public Retrofit get() {
    return Preconditions.checkNotNull(
        module.providesRetrofit(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used by the component to wire this factory.
   */
  public static Factory<Retrofit> create(ApiServiceModule module, Provider<Retrofit.Builder> builderProvider) {
    return new ApiServiceModule_ProvidesRetrofitFactory(module, builderProvider);
  }
}
