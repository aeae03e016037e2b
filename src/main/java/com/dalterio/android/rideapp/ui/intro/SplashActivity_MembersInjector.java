/*
 * Dagger members injector that fills SplashActivity's four @Inject fields from providers. The
 * constructor, reached through create, stores one provider per field. injectMembers rejects a null
 * activity, then calls get() on each provider and assigns the result to the matching
 * package-private field. The static inject methods set a single field from a provider passed in.
 */
package com.dalterio.android.rideapp.ui.intro;

import com.dalterio.android.rideapp.data.managers.AccountManager;
import com.dalterio.android.rideapp.data.managers.InvitationManager;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.network.drivers.ApiDriver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {

  private final Provider<SessionManager> sessionManagerProvider;
  private final Provider<AccountManager> accountManagerProvider;
  private final Provider<ApiDriver> apiDriverProvider;
  private final Provider<InvitationManager> invitationManagerProvider;

  public SplashActivity_MembersInjector(Provider<SessionManager> sessionManagerProvider,
      Provider<AccountManager> accountManagerProvider, Provider<ApiDriver> apiDriverProvider,
      Provider<InvitationManager> invitationManagerProvider) {
    // These asserts run only when Java assertions are enabled; without them a null provider is
    // stored and fails with a NullPointerException at get().
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
    assert apiDriverProvider != null;
    this.apiDriverProvider = apiDriverProvider;
    assert invitationManagerProvider != null;
    this.invitationManagerProvider = invitationManagerProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<AccountManager> accountManagerProvider, Provider<ApiDriver> apiDriverProvider,
      Provider<InvitationManager> invitationManagerProvider) {
    return new SplashActivity_MembersInjector(sessionManagerProvider, accountManagerProvider,
        apiDriverProvider, invitationManagerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // A null activity fails at once with a descriptive message, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called again on each injection; whether it returns a new or a shared object depends
    // on the provider.
    instance.sessionManager = sessionManagerProvider.get();
    instance.accountManager = accountManagerProvider.get();
    instance.apiDriver = apiDriverProvider.get();
    instance.invitationManager = invitationManagerProvider.get();
  }

  /**
   * Sets only the session manager, leaving the other three fields untouched.
   */
  public static void injectSessionManager(SplashActivity instance,
      Provider<SessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static void injectAccountManager(SplashActivity instance,
      Provider<AccountManager> accountManagerProvider) {
    instance.accountManager = accountManagerProvider.get();
  }

  public static void injectApiDriver(SplashActivity instance,
      Provider<ApiDriver> apiDriverProvider) {
    instance.apiDriver = apiDriverProvider.get();
  }

  public static void injectInvitationManager(SplashActivity instance,
      Provider<InvitationManager> invitationManagerProvider) {
    instance.invitationManager = invitationManagerProvider.get();
  }
}
