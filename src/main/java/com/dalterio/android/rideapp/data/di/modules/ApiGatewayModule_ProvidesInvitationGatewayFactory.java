/*
 * Supplies an InvitationGateway by pulling an ApiClient from its provider at call time and passing
 * it to the module; nothing is cached here, so each get() returns a new gateway.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.gateway.InvitationGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiGatewayModule_ProvidesInvitationGatewayFactory
    implements Factory<InvitationGateway> {
  private final ApiGatewayModule module;
  private final Provider<ApiClient> apiClientProvider;

  public ApiGatewayModule_ProvidesInvitationGatewayFactory(
      ApiGatewayModule module, Provider<ApiClient> apiClientProvider) {
    assert module != null;
    this.module = module;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public InvitationGateway get() {
    // The provider is queried on every get(), and a null from the module method raises
    // NullPointerException with this message instead of reaching the caller.
    return Preconditions.checkNotNull(
        module.providesInvitationGateway(apiClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InvitationGateway> create(
      ApiGatewayModule module, Provider<ApiClient> apiClientProvider) {
    return new ApiGatewayModule_ProvidesInvitationGatewayFactory(module, apiClientProvider);
  }
}
