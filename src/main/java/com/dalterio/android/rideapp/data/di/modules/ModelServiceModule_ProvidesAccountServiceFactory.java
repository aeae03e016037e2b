/*
 * Supplies AccountManager objects by delegating to ModelServiceModule.providesAccountService. The
 * constructor stores the module and one Provider for each argument of that method. get() asks each
 * provider for a value in parameter order, hands the values to the module and rejects a null
 * result. Nothing is cached here: each get() call runs the module method again, so @Singleton
 * reuse has to come from whatever holds this factory.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.managers.AccountManager;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.gateway.AccountGateway;
import com.dalterio.android.rideapp.data.network.gateway.TokenGateway;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, which is a javax.inject.Provider, so it can be passed wherever a
 * Provider<AccountManager> is expected.
 */
public final class ModelServiceModule_ProvidesAccountServiceFactory implements Factory<AccountManager> {
  /**
   * Every field is final and set only in the constructor, so a factory never changes which
   * providers it draws from.
   */
  private final ModelServiceModule module;
  private final Provider<SessionManager> sessionManagerProvider;
  private final Provider<Picasso> picassoProvider;
  private final Provider<ApiClient> apiClientProvider;
  private final Provider<AccountGateway> accountGatewayProvider;
  private final Provider<TokenGateway> tokenGatewayProvider;

  public ModelServiceModule_ProvidesAccountServiceFactory(ModelServiceModule module,
      Provider<SessionManager> sessionManagerProvider, Provider<Picasso> picassoProvider,
      Provider<ApiClient> apiClientProvider, Provider<AccountGateway> accountGatewayProvider,
      Provider<TokenGateway> tokenGatewayProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider is stored as
    // is and only shows up as a NullPointerException when get() calls it.
    assert module != null;
    this.module = module;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert accountGatewayProvider != null;
    this.accountGatewayProvider = accountGatewayProvider;
    assert tokenGatewayProvider != null;
    this.tokenGatewayProvider = tokenGatewayProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the SessionManager provider is called first and
   * the TokenGateway provider last. If the module returns null, checkNotNull throws a
   * NullPointerException with the message shown.
   */
  @Override
  public AccountManager get() {
    return Preconditions.checkNotNull(
        module.providesAccountService(
            sessionManagerProvider.get(), picassoProvider.get(), apiClientProvider.get(), accountGatewayProvider.get(), tokenGatewayProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut for the constructor, typed as Factory so callers depend only on the interface.
   */
  public static Factory<AccountManager> create(ModelServiceModule module,
      Provider<SessionManager> sessionManagerProvider, Provider<Picasso> picassoProvider,
      Provider<ApiClient> apiClientProvider, Provider<AccountGateway> accountGatewayProvider,
      Provider<TokenGateway> tokenGatewayProvider) {
    return new ModelServiceModule_ProvidesAccountServiceFactory(module, sessionManagerProvider, picassoProvider, apiClientProvider, accountGatewayProvider, tokenGatewayProvider);
  }
}
