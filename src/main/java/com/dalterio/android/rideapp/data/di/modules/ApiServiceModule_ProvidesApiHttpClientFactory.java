/*
 * Supplies the ApiHttpClient by fetching an OkHttpClient and an ObjectMapper from their providers
 * and passing them to the module, which adds its own base URL and constructs a new
 * ApiHttpClientImpl on each get().
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalterio.android.rideapp.data.network.clients.ApiHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiServiceModule_ProvidesApiHttpClientFactory
    implements Factory<ApiHttpClient> {
  private final ApiServiceModule module;
  private final Provider<OkHttpClient> httpClientProvider;
  private final Provider<ObjectMapper> objectMapperProvider;

  public ApiServiceModule_ProvidesApiHttpClientFactory(
      ApiServiceModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    // Null arguments are caught here only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public ApiHttpClient get() {
    // The HTTP client is resolved before the mapper, and a null result throws NullPointerException
    // with the message below.
    return Preconditions.checkNotNull(
        module.providesApiHttpClient(httpClientProvider.get(), objectMapperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiHttpClient> create(
      ApiServiceModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new ApiServiceModule_ProvidesApiHttpClientFactory(
        module, httpClientProvider, objectMapperProvider);
  }
}
