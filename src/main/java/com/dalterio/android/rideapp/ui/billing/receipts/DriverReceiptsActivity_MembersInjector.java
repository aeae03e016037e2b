/*
 * Fills a DriverReceiptsActivity's preferenceHelper and presenter fields from two providers.
 * injectMembers rejects a null instance and then calls each provider once per injection, so
 * whether instances are shared depends on how the providers are scoped. The static helpers each
 * fill one field on their own.
 */
package com.dalterio.android.rideapp.ui.billing.receipts;

import com.dalterio.android.rideapp.utils.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DriverReceiptsActivity_MembersInjector implements MembersInjector<DriverReceiptsActivity> {
  private final Provider<PreferenceHelper> preferenceHelperProvider;
  private final Provider<DriverReceiptContract.Presenter> presenterProvider;

  public DriverReceiptsActivity_MembersInjector(Provider<PreferenceHelper> preferenceHelperProvider, Provider<DriverReceiptContract.Presenter> presenterProvider) {  
    // These checks only run when Java assertions are enabled; otherwise a null provider is kept
    // and fails later at get().
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DriverReceiptsActivity> create(Provider<PreferenceHelper> preferenceHelperProvider, Provider<DriverReceiptContract.Presenter> presenterProvider) {  
      return new DriverReceiptsActivity_MembersInjector(preferenceHelperProvider, presenterProvider);
  }

  @Override
  public void injectMembers(DriverReceiptsActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly, so they must not be private on the activity.
    instance.preferenceHelper = preferenceHelperProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static void injectPreferenceHelper(DriverReceiptsActivity instance, Provider<PreferenceHelper> preferenceHelperProvider) {
    instance.preferenceHelper = preferenceHelperProvider.get();
  }

  public static void injectPresenter(DriverReceiptsActivity instance, Provider<DriverReceiptContract.Presenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
