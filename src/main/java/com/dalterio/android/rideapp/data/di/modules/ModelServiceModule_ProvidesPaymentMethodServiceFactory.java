/*
 * Supplies PaymentMethodGateway by calling ModelServiceModule.providesPaymentMethodService with an
 * ApiClient from its provider. Each get() call builds a new gateway and rejects a null result with
 * a NullPointerException.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.gateway.PaymentMethodGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelServiceModule_ProvidesPaymentMethodServiceFactory implements Factory<PaymentMethodGateway> {
  private final ModelServiceModule module;
  private final Provider<ApiClient> apiClientProvider;

  public ModelServiceModule_ProvidesPaymentMethodServiceFactory(ModelServiceModule module,
      Provider<ApiClient> apiClientProvider) {
    assert module != null;
    this.module = module;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  /**
   * The ApiClient is fetched on each call, so this factory reflects whatever that provider returns
   * at the time.
   */
  @Override
  public PaymentMethodGateway get() {
    return Preconditions.checkNotNull(
        module.providesPaymentMethodService(
            apiClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor directly.
   */
  public static Factory<PaymentMethodGateway> create(ModelServiceModule module,
      Provider<ApiClient> apiClientProvider) {
    return new ModelServiceModule_ProvidesPaymentMethodServiceFactory(module, apiClientProvider);
  }
}
