/*
 * Dagger members injector for IntroActivity. It keeps providers for the analytics manager and the
 * Picasso instance, and injectMembers assigns each field from its provider's get(). The static
 * methods each inject one field the same way.
 */
package com.dalterio.android.rideapp.ui.intro;

import com.dalterio.android.rideapp.data.managers.AnalyticsManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntroActivity_MembersInjector implements MembersInjector<IntroActivity> {
  private final Provider<AnalyticsManager> analyticsProvider;
  private final Provider<Picasso> picassoProvider;

  public IntroActivity_MembersInjector(Provider<AnalyticsManager> analyticsProvider, Provider<Picasso> picassoProvider) {  
    // These checks run only with assertions enabled; otherwise a null provider is stored and fails
    // on get().
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<IntroActivity> create(Provider<AnalyticsManager> analyticsProvider, Provider<Picasso> picassoProvider) {  
      return new IntroActivity_MembersInjector(analyticsProvider, picassoProvider);
  }

  @Override
  public void injectMembers(IntroActivity instance) {  
    // A null activity throws at once with a clear message instead of failing on the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = analyticsProvider.get();
    instance.picasso = picassoProvider.get();
  }

  public static void injectAnalytics(IntroActivity instance, Provider<AnalyticsManager> analyticsProvider) {
    instance.analytics = analyticsProvider.get();
  }

  public static void injectPicasso(IntroActivity instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
}
