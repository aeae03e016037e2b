/*
 * Supplies an AccountGateway to the component by fetching an ApiClient from its provider and
 * handing it to the module's provider method; the factory keeps no instance itself, so each get()
 * builds a new gateway.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.gateway.AccountGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiGatewayModule_ProvidesAccountGatewayFactory
    implements Factory<AccountGateway> {
  private final ApiGatewayModule module;
  private final Provider<ApiClient> apiClientProvider;

  public ApiGatewayModule_ProvidesAccountGatewayFactory(
      ApiGatewayModule module, Provider<ApiClient> apiClientProvider) {
    // Asserts only run when assertions are enabled; otherwise a null is stored and only fails at
    // get().
    assert module != null;
    this.module = module;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public AccountGateway get() {
    return Preconditions.checkNotNull(
        module.providesAccountGateway(apiClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountGateway> create(
      ApiGatewayModule module, Provider<ApiClient> apiClientProvider) {
    return new ApiGatewayModule_ProvidesAccountGatewayFactory(module, apiClientProvider);
  }
}
