/*
 * Fills the activity's four injected fields from Dagger providers, either all at once in
 * injectMembers or one at a time through the static inject methods. Each call takes a fresh get()
 * from the provider, so whether the activity shares an instance with other classes depends on how
 * that provider is scoped.
 */
package com.dalterio.android.rideapp.ui.billing.receipts;

import com.dalterio.android.rideapp.data.managers.AnalyticsManager;
import com.dalterio.android.rideapp.utils.PreferenceHelper;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Final and holding only providers, so one injector can fill any number of activity instances.
 */
public final class PassengerReceiptsActivity_MembersInjector implements MembersInjector<PassengerReceiptsActivity> {
  private final Provider<AnalyticsManager> analyticsProvider;
  private final Provider<Picasso> picassoProvider;
  private final Provider<PreferenceHelper> preferenceHelperProvider;
  private final Provider<PassengerReceiptContract.Presenter> presenterProvider;

  public PassengerReceiptsActivity_MembersInjector(Provider<AnalyticsManager> analyticsProvider, Provider<Picasso> picassoProvider, Provider<PreferenceHelper> preferenceHelperProvider, Provider<PassengerReceiptContract.Presenter> presenterProvider) {  
    // These asserts only run when Java assertions are enabled; otherwise a null provider is stored
    // and fails later at get().
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PassengerReceiptsActivity> create(Provider<AnalyticsManager> analyticsProvider, Provider<Picasso> picassoProvider, Provider<PreferenceHelper> preferenceHelperProvider, Provider<PassengerReceiptContract.Presenter> presenterProvider) {  
      return new PassengerReceiptsActivity_MembersInjector(analyticsProvider, picassoProvider, preferenceHelperProvider, presenterProvider);
  }

  @Override
  public void injectMembers(PassengerReceiptsActivity instance) {  
    // A null activity fails at once with an explicit message, before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = analyticsProvider.get();
    instance.picasso = picassoProvider.get();
    instance.preferenceHelper = preferenceHelperProvider.get();
    instance.presenter = presenterProvider.get();
  }

  /**
   * Each static helper sets one field on its own, with no null check on the instance or the
   * provider.
   */
  public static void injectAnalytics(PassengerReceiptsActivity instance, Provider<AnalyticsManager> analyticsProvider) {  
    instance.analytics = analyticsProvider.get();
  }

  public static void injectPicasso(PassengerReceiptsActivity instance, Provider<Picasso> picassoProvider) {  
    instance.picasso = picassoProvider.get();
  }

  public static void injectPreferenceHelper(PassengerReceiptsActivity instance, Provider<PreferenceHelper> preferenceHelperProvider) {  
    instance.preferenceHelper = preferenceHelperProvider.get();
  }

  public static void injectPresenter(PassengerReceiptsActivity instance, Provider<PassengerReceiptContract.Presenter> presenterProvider) {  
    instance.presenter = presenterProvider.get();
  }
}
