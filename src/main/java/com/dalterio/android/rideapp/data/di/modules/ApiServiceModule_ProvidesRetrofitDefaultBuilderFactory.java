/*
 * Supplies the shared Retrofit builder by fetching the ObjectMapper and OkHttpClient and passing
 * them to the module, which returns a new builder with the Jackson converter, RxJava call adapter
 * and that client but no base URL. Callers must set a base URL before build(), since Retrofit
 * refuses to build without one.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiServiceModule_ProvidesRetrofitDefaultBuilderFactory
    implements Factory<Retrofit.Builder> {
  private final ApiServiceModule module;
  private final Provider<ObjectMapper> objectMapperProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApiServiceModule_ProvidesRetrofitDefaultBuilderFactory(
      ApiServiceModule module,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit.Builder get() {
    // The mapper is resolved before the client; a null builder fails here with
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.providesRetrofitDefaultBuilder(objectMapperProvider.get(), okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit.Builder> create(
      ApiServiceModule module,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new ApiServiceModule_ProvidesRetrofitDefaultBuilderFactory(
        module, objectMapperProvider, okHttpClientProvider);
  }
}
