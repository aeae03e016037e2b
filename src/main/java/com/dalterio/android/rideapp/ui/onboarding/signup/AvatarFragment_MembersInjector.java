/*
 * Fills an AvatarFragment's four injected fields from providers that the constructor stores.
 * create builds the injector, and each injectMembers call takes one value from every provider and
 * assigns the values in a fixed order. The static inject methods each set a single field from a
 * provider passed in as an argument, so they do not use the stored providers.
 */
package com.dalterio.android.rideapp.ui.onboarding.signup;

import com.dalterio.android.rideapp.data.managers.AccountManager;
import com.dalterio.android.rideapp.data.managers.AnalyticsManager;
import com.dalterio.android.rideapp.data.network.gateway.TwitterGateway;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets AvatarFragment's analytics, accountManager, picasso and
 * twitterGateway fields from their providers.
 */
public final class AvatarFragment_MembersInjector implements MembersInjector<AvatarFragment> {
  /**
   * Each provider is read once per injectMembers call. Whether get returns a shared instance or a
   * new one depends on how that provider was bound.
   */
  private final Provider<AnalyticsManager> analyticsProvider;
  private final Provider<AccountManager> accountManagerProvider;
  private final Provider<Picasso> picassoProvider;
  private final Provider<TwitterGateway> twitterGatewayProvider;

  public AvatarFragment_MembersInjector(
      Provider<AnalyticsManager> analyticsProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<Picasso> picassoProvider,
      Provider<TwitterGateway> twitterGatewayProvider) {
    // These asserts run only when the JVM has assertions enabled. Without them a null provider is
    // stored as given, and the NullPointerException comes later, in injectMembers.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert twitterGatewayProvider != null;
    this.twitterGatewayProvider = twitterGatewayProvider;
  }

  public static MembersInjector<AvatarFragment> create(
      Provider<AnalyticsManager> analyticsProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<Picasso> picassoProvider,
      Provider<TwitterGateway> twitterGatewayProvider) {
    return new AvatarFragment_MembersInjector(
        analyticsProvider, accountManagerProvider, picassoProvider, twitterGatewayProvider);
  }

  @Override
  public void injectMembers(AvatarFragment instance) {
    // The null fragment is rejected before any provider is queried, and the exception message
    // names the cause.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order. If a provider's get throws, the fields after it keep
    // whatever value they had.
    instance.analytics = analyticsProvider.get();
    instance.accountManager = accountManagerProvider.get();
    instance.picasso = picassoProvider.get();
    instance.twitterGateway = twitterGatewayProvider.get();
  }

  /**
   * Sets one field without building an injector. Unlike injectMembers, it does no null check on
   * instance, so a null fragment fails at the assignment.
   */
  public static void injectAnalytics(AvatarFragment instance, Provider<AnalyticsManager> analyticsProvider) {
    instance.analytics = analyticsProvider.get();
  }

  public static void injectAccountManager(AvatarFragment instance, Provider<AccountManager> accountManagerProvider) {
    instance.accountManager = accountManagerProvider.get();
  }

  public static void injectPicasso(AvatarFragment instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }

  public static void injectTwitterGateway(AvatarFragment instance, Provider<TwitterGateway> twitterGatewayProvider) {
    instance.twitterGateway = twitterGatewayProvider.get();
  }
}
