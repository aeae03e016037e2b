/*
 * Supplies ReceiptsGateway by passing an ApiClient from its provider to
 * ModelServiceModule.providesReceiptService. Each get() builds a new gateway and throws
 * NullPointerException if the module yields null.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.gateway.ReceiptsGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelServiceModule_ProvidesReceiptServiceFactory implements Factory<ReceiptsGateway> {
  private final ModelServiceModule module;
  private final Provider<ApiClient> apiClientProvider;

  public ModelServiceModule_ProvidesReceiptServiceFactory(ModelServiceModule module,
      Provider<ApiClient> apiClientProvider) {
    assert module != null;
    this.module = module;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  /**
   * This factory keeps no cached value, so calling get() twice gives two distinct gateways.
   */
  @Override
  public ReceiptsGateway get() {
    return Preconditions.checkNotNull(
        module.providesReceiptService(
            apiClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor.
   */
  public static Factory<ReceiptsGateway> create(ModelServiceModule module,
      Provider<ApiClient> apiClientProvider) {
    return new ModelServiceModule_ProvidesReceiptServiceFactory(module, apiClientProvider);
  }
}
