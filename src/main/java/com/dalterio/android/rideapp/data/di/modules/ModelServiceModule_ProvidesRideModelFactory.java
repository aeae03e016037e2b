/*
 * Supplies RideGateway by calling ModelServiceModule.providesRideModel with an ApiClient and a
 * SessionManager, each taken from its provider. get() requests both dependencies on every call,
 * builds a new RideGateway and rejects a null result with a NullPointerException.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.gateway.RideGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelServiceModule_ProvidesRideModelFactory implements Factory<RideGateway> {
  private final ModelServiceModule module;
  private final Provider<ApiClient> apiClientProvider;
  private final Provider<SessionManager> sessionManagerProvider;

  /**
   * The parameter order, ApiClient then SessionManager, mirrors providesRideModel; the asserts
   * check for null only when assertions are enabled.
   */
  public ModelServiceModule_ProvidesRideModelFactory(ModelServiceModule module,
      Provider<ApiClient> apiClientProvider, Provider<SessionManager> sessionManagerProvider) {
    assert module != null;
    this.module = module;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  /**
   * The ApiClient is requested before the SessionManager, following Java's left-to-right
   * evaluation of arguments.
   */
  @Override
  public RideGateway get() {
    return Preconditions.checkNotNull(
        module.providesRideModel(
            apiClientProvider.get(), sessionManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RideGateway> create(ModelServiceModule module,
      Provider<ApiClient> apiClientProvider, Provider<SessionManager> sessionManagerProvider) {
    return new ModelServiceModule_ProvidesRideModelFactory(module, apiClientProvider, sessionManagerProvider);
  }
}
