/*
 * Supplies the ApiClient by drawing a SessionManager, an ApiDriver and an ApiHttpClient from their
 * providers on each get() and passing them to the module, which constructs a new client every
 * time. This is where session state is joined with both request paths, the Retrofit driver and the
 * plain HTTP client.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.clients.ApiHttpClient;
import com.dalterio.android.rideapp.data.network.drivers.ApiDriver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiServiceModule_ProvidesApiClientFactory implements Factory<ApiClient> {
  private final ApiServiceModule module;
  private final Provider<SessionManager> sessionManagerProvider;
  private final Provider<ApiDriver> apiDriverProvider;
  private final Provider<ApiHttpClient> apiHttpClientProvider;

  public ApiServiceModule_ProvidesApiClientFactory(
      ApiServiceModule module,
      Provider<SessionManager> sessionManagerProvider,
      Provider<ApiDriver> apiDriverProvider,
      Provider<ApiHttpClient> apiHttpClientProvider) {
    // These checks only run with assertions enabled, so a null provider otherwise surfaces at
    // get().
    assert module != null;
    this.module = module;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert apiDriverProvider != null;
    this.apiDriverProvider = apiDriverProvider;
    assert apiHttpClientProvider != null;
    this.apiHttpClientProvider = apiHttpClientProvider;
  }

  @Override
  public ApiClient get() {
    // Java evaluates the three provider calls left to right, so the session manager is resolved
    // first, and a null client is turned into a NullPointerException.
    return Preconditions.checkNotNull(
        module.providesApiClient(
            sessionManagerProvider.get(), apiDriverProvider.get(), apiHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiClient> create(
      ApiServiceModule module,
      Provider<SessionManager> sessionManagerProvider,
      Provider<ApiDriver> apiDriverProvider,
      Provider<ApiHttpClient> apiHttpClientProvider) {
    return new ApiServiceModule_ProvidesApiClientFactory(
        module, sessionManagerProvider, apiDriverProvider, apiHttpClientProvider);
  }
}
