/*
 * Dagger factory that builds a ReceiptsGateway from a provided ApiClient; each get call constructs
 * a new gateway and asks the provider for a client again, so whether the client is shared depends
 * on the provider's scope.
 */
package com.dalterio.android.rideapp.data.network.gateway;

import com.dalterio.android.rideapp.data.network.clients.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiptsGateway_Factory implements Factory<ReceiptsGateway> {
  private final Provider<ApiClient> apiClientProvider;

  public ReceiptsGateway_Factory(Provider<ApiClient> apiClientProvider) {
    // This null check runs only when Java assertions are enabled.
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public ReceiptsGateway get() {
    return new ReceiptsGateway(apiClientProvider.get());
  }

  public static Factory<ReceiptsGateway> create(Provider<ApiClient> apiClientProvider) {
    return new ReceiptsGateway_Factory(apiClientProvider);
  }
}
