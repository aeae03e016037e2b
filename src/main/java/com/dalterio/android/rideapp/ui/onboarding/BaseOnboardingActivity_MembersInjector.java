/*
 * Fills BaseOnboardingActivity's five injected fields from Dagger providers. The constructor, also
 * reachable through create, keeps one provider per field. injectMembers then takes a value from
 * each and assigns accountManager, analytics, apiDriver, sessionManager and invitationManager in
 * that order. injectInvitationManager sets only invitationManager on its own.
 */
package com.dalterio.android.rideapp.ui.onboarding;

import com.dalterio.android.rideapp.data.managers.AccountManager;
import com.dalterio.android.rideapp.data.managers.AnalyticsManager;
import com.dalterio.android.rideapp.data.managers.InvitationManager;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.network.drivers.ApiDriver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseOnboardingActivity_MembersInjector
    implements MembersInjector<BaseOnboardingActivity> {
  private final Provider<AccountManager> accountManagerProvider;
  private final Provider<AnalyticsManager> analyticsProvider;
  private final Provider<ApiDriver> apiDriverProvider;
  private final Provider<SessionManager> sessionManagerProvider;
  private final Provider<InvitationManager> invitationManagerProvider;

  public BaseOnboardingActivity_MembersInjector(
      Provider<AccountManager> accountManagerProvider,
      Provider<AnalyticsManager> analyticsProvider,
      Provider<ApiDriver> apiDriverProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<InvitationManager> invitationManagerProvider) {
    // The asserts guard against null providers only when assertions are enabled at runtime;
    // without that, a null provider surfaces as a NullPointerException on the first injectMembers
    // call.
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert apiDriverProvider != null;
    this.apiDriverProvider = apiDriverProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert invitationManagerProvider != null;
    this.invitationManagerProvider = invitationManagerProvider;
  }

  public static MembersInjector<BaseOnboardingActivity> create(
      Provider<AccountManager> accountManagerProvider,
      Provider<AnalyticsManager> analyticsProvider,
      Provider<ApiDriver> apiDriverProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<InvitationManager> invitationManagerProvider) {
    return new BaseOnboardingActivity_MembersInjector(
        accountManagerProvider,
        analyticsProvider,
        apiDriverProvider,
        sessionManagerProvider,
        invitationManagerProvider);
  }

  @Override
  public void injectMembers(BaseOnboardingActivity instance) {
    // A null activity is rejected before any field is touched, so no partial injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers anew, so whether the activity gets a shared or a fresh instance
    // depends on how each provider is scoped.
    instance.accountManager = accountManagerProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.apiDriver = apiDriverProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
    instance.invitationManager = invitationManagerProvider.get();
  }

  /**
   * There is no null check on instance here; a null activity throws NullPointerException when the
   * field is written.
   */
  public static void injectInvitationManager(
      BaseOnboardingActivity instance, Provider<InvitationManager> invitationManagerProvider) {
    instance.invitationManager = invitationManagerProvider.get();
  }
}
