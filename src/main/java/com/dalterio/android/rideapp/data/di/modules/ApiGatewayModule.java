/*
 * Binds three gateway singletons for Dagger: the account and invitation gateways each wrap the
 * shared ApiClient, while the token gateway is built straight on the ApiDriver, so token calls do
 * not pass through ApiClient.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.drivers.ApiDriver;
import com.dalterio.android.rideapp.data.network.gateway.AccountGateway;
import com.dalterio.android.rideapp.data.network.gateway.InvitationGateway;
import com.dalterio.android.rideapp.data.network.gateway.TokenGateway;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ApiGatewayModule {

  @Provides
  @Singleton
  public AccountGateway providesAccountGateway(ApiClient apiClient) {
    return new AccountGateway(apiClient);
  }

  @Provides
  @Singleton
  public TokenGateway providesTokenGateway(ApiDriver apiDriver) {
    return new TokenGateway(apiDriver);
  }

  @Provides
  @Singleton
  public InvitationGateway providesInvitationGateway(ApiClient apiClient) {
    return new InvitationGateway(apiClient);
  }


}
