/*
 * Supplies TripGateway by handing an ApiClient from its provider to
 * ModelServiceModule.providesTripService. Each get() call builds a new gateway and rejects a null
 * result with a NullPointerException.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.gateway.TripGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelServiceModule_ProvidesTripServiceFactory implements Factory<TripGateway> {
  private final ModelServiceModule module;
  private final Provider<ApiClient> apiClientProvider;

  public ModelServiceModule_ProvidesTripServiceFactory(ModelServiceModule module,
      Provider<ApiClient> apiClientProvider) {
    assert module != null;
    this.module = module;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  /**
   * The ApiClient is fetched afresh on every call; this factory keeps no reference to earlier
   * results.
   */
  @Override
  public TripGateway get() {
    return Preconditions.checkNotNull(
        module.providesTripService(
            apiClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor.
   */
  public static Factory<TripGateway> create(ModelServiceModule module,
      Provider<ApiClient> apiClientProvider) {
    return new ModelServiceModule_ProvidesTripServiceFactory(module, apiClientProvider);
  }
}
