/*
 * Dagger factory for InvitationManager that stores the module and five dependency providers, then
 * on each get() requests all five and passes them to ManagersModule.providesInvitationManager.
 * Nothing is resolved at construction, whether through the constructor or create(). No result is
 * kept here, so each get() builds a new manager through the module.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.managers.AccountManager;
import com.dalterio.android.rideapp.data.managers.InvitationManager;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.network.gateway.InvitationGateway;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagersModule_ProvidesInvitationManagerFactory
    implements Factory<InvitationManager> {
  private final ManagersModule module;

  /**
   * The providers are kept in the module method's parameter order, which is also the order in
   * which get() reads them.
   */
  private final Provider<RideApp> applicationProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<InvitationGateway> invitationGatewayProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public ManagersModule_ProvidesInvitationManagerFactory(
      ManagersModule module,
      Provider<RideApp> applicationProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<InvitationGateway> invitationGatewayProvider,
      Provider<AccountManager> accountManagerProvider) {
    // These null checks rely on Java assertions, which are active only when enabled at runtime;
    // otherwise a null provider is stored and fails on the first get().
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
    assert invitationGatewayProvider != null;
    this.invitationGatewayProvider = invitationGatewayProvider;
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public InvitationManager get() {
    // The call requests the application, session manager, preference helper, invitation gateway
    // and account manager in that order. It throws a NullPointerException with the message below
    // if the module returns null.
    return Preconditions.checkNotNull(
        module.providesInvitationManager(
            applicationProvider.get(),
            sessionManagerProvider.get(),
            preferenceHelperProvider.get(),
            invitationGatewayProvider.get(),
            accountManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Passes its arguments unchanged to the constructor.
   */
  public static Factory<InvitationManager> create(
      ManagersModule module,
      Provider<RideApp> applicationProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<InvitationGateway> invitationGatewayProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new ManagersModule_ProvidesInvitationManagerFactory(
        module,
        applicationProvider,
        sessionManagerProvider,
        preferenceHelperProvider,
        invitationGatewayProvider,
        accountManagerProvider);
  }
}
