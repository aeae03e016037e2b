/*
 * Supplies UserStatusGateway by passing an ApiClient from its provider to
 * ModelServiceModule.providesUserStatusService. get() builds a new gateway each time and throws
 * NullPointerException if the module returns null.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.gateway.UserStatusGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelServiceModule_ProvidesUserStatusServiceFactory implements Factory<UserStatusGateway> {
  private final ModelServiceModule module;
  private final Provider<ApiClient> apiClientProvider;

  /**
   * Stores the module and provider; a null is caught here only when assertions are enabled.
   */
  public ModelServiceModule_ProvidesUserStatusServiceFactory(ModelServiceModule module,
      Provider<ApiClient> apiClientProvider) {
    assert module != null;
    this.module = module;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public UserStatusGateway get() {
    return Preconditions.checkNotNull(
        module.providesUserStatusService(
            apiClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor, returned as a Factory.
   */
  public static Factory<UserStatusGateway> create(ModelServiceModule module,
      Provider<ApiClient> apiClientProvider) {
    return new ModelServiceModule_ProvidesUserStatusServiceFactory(module, apiClientProvider);
  }
}
