/*
 * Dagger members injector for InvitationActivity. The constructor, or create, keeps five
 * providers. injectMembers takes a value from each provider and writes it into the activity's
 * inherited fields, in the order the fields are listed.
 */
package com.dalterio.android.rideapp.ui.onboarding.invitation;

import com.dalterio.android.rideapp.data.managers.AccountManager;
import com.dalterio.android.rideapp.data.managers.AnalyticsManager;
import com.dalterio.android.rideapp.data.managers.InvitationManager;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.network.drivers.ApiDriver;
import com.dalterio.android.rideapp.ui.onboarding.BaseOnboardingActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the fields InvitationActivity inherits from BaseOnboardingActivity. The protected
 * invitationManager is set through the base injector's helper, since this class is in another
 * package.
 */
public final class InvitationActivity_MembersInjector
    implements MembersInjector<InvitationActivity> {
  private final Provider<AccountManager> accountManagerProvider;
  private final Provider<AnalyticsManager> analyticsProvider;
  private final Provider<ApiDriver> apiDriverProvider;
  private final Provider<SessionManager> sessionManagerProvider;
  private final Provider<InvitationManager> invitationManagerProvider;

  public InvitationActivity_MembersInjector(
      Provider<AccountManager> accountManagerProvider,
      Provider<AnalyticsManager> analyticsProvider,
      Provider<ApiDriver> apiDriverProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<InvitationManager> invitationManagerProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored without complaint.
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

  /**
   * Static factory that is equivalent to the constructor and takes the providers in the same
   * order.
   */
  public static MembersInjector<InvitationActivity> create(
      Provider<AccountManager> accountManagerProvider,
      Provider<AnalyticsManager> analyticsProvider,
      Provider<ApiDriver> apiDriverProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<InvitationManager> invitationManagerProvider) {
    return new InvitationActivity_MembersInjector(
        accountManagerProvider,
        analyticsProvider,
        apiDriverProvider,
        sessionManagerProvider,
        invitationManagerProvider);
  }

  @Override
  public void injectMembers(InvitationActivity instance) {
    // A null activity is rejected before any field is assigned, so no instance is ever left partly
    // injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() asks its provider for a value. Whether that value is a shared instance or a new
    // one depends on how the provider is bound.
    instance.accountManager = accountManagerProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.apiDriver = apiDriverProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
    // Hands the provider itself, not a value from it, to the base class's injector helper. This is
    // the only field of the five not assigned directly here.
    BaseOnboardingActivity_MembersInjector.injectInvitationManager(
        instance, invitationManagerProvider);
  }
}
