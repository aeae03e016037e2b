/*
 * Supplies the OkHttpClient by pulling the cache, the user-agent interceptor and the logging
 * interceptor from their providers and handing them to the module, which chains them into a new
 * client on each get(). In the module that client backs both Retrofit builds and
 * ApiHttpClientImpl, so every request path shares this cache and these interceptors.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.network.interceptors.UserAgentInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ApiServiceModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiServiceModule module;
  private final Provider<Cache> cacheProvider;
  private final Provider<UserAgentInterceptor> userAgentInterceptorProvider;
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public ApiServiceModule_ProvidesOkHttpClientFactory(
      ApiServiceModule module,
      Provider<Cache> cacheProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    // Assertions guard against null providers only when they are enabled.
    assert module != null;
    this.module = module;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert userAgentInterceptorProvider != null;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    assert loggingInterceptorProvider != null;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are called left to right, and a null client becomes a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        module.providesOkHttpClient(
            cacheProvider.get(), userAgentInterceptorProvider.get(), loggingInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      ApiServiceModule module,
      Provider<Cache> cacheProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new ApiServiceModule_ProvidesOkHttpClientFactory(
        module, cacheProvider, userAgentInterceptorProvider, loggingInterceptorProvider);
  }
}
