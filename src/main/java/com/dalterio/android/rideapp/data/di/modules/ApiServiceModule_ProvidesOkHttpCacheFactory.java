/*
 * Dagger factory for the OkHttp Cache. Every get() fetches the RideApp from its provider and calls
 * ApiServiceModule.providesOkHttpCache with it; this class keeps no instance of its own. A null
 * result is turned into a NullPointerException carrying the message below.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.RideApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

/**
 * Supplies the OkHttp cache kept in the RideApp cache directory.
 */
public final class ApiServiceModule_ProvidesOkHttpCacheFactory implements Factory<Cache> {
  private final ApiServiceModule module;
  private final Provider<RideApp> applicationProvider;

  /**
   * With assertions enabled, a null module or provider is rejected here.
   */
  public ApiServiceModule_ProvidesOkHttpCacheFactory(ApiServiceModule module, Provider<RideApp> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    return Preconditions.checkNotNull(
        module.providesOkHttpCache(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used by the component to wire this factory.
   */
  public static Factory<Cache> create(ApiServiceModule module, Provider<RideApp> applicationProvider) {
    return new ApiServiceModule_ProvidesOkHttpCacheFactory(module, applicationProvider);
  }
}
