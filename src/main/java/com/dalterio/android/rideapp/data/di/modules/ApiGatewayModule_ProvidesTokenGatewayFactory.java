/*
 * Supplies a TokenGateway built on ApiDriver rather than ApiClient; each get() asks the driver
 * provider again and the module constructs a new gateway.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.network.drivers.ApiDriver;
import com.dalterio.android.rideapp.data.network.gateway.TokenGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiGatewayModule_ProvidesTokenGatewayFactory implements Factory<TokenGateway> {
  private final ApiGatewayModule module;
  private final Provider<ApiDriver> apiDriverProvider;

  public ApiGatewayModule_ProvidesTokenGatewayFactory(
      ApiGatewayModule module, Provider<ApiDriver> apiDriverProvider) {
    // Null arguments are caught here only with assertions enabled.
    assert module != null;
    this.module = module;
    assert apiDriverProvider != null;
    this.apiDriverProvider = apiDriverProvider;
  }

  @Override
  public TokenGateway get() {
    // checkNotNull turns a null from the module into an immediate NullPointerException naming the
    // broken @Provides contract.
    return Preconditions.checkNotNull(
        module.providesTokenGateway(apiDriverProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TokenGateway> create(
      ApiGatewayModule module, Provider<ApiDriver> apiDriverProvider) {
    return new ApiGatewayModule_ProvidesTokenGatewayFactory(module, apiDriverProvider);
  }
}
