/*
 * Fills the preferenceHelper field of a BillingTutorialActivity from a Provider; this is how the
 * activity's inject call in onCreate gets its dependency. The constructor and create only keep the
 * provider. injectMembers pulls a value from it on each call and rejects a null instance with a
 * NullPointerException.
 */
package com.dalterio.android.rideapp.ui.billing;

import com.dalterio.android.rideapp.utils.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingTutorialActivity_MembersInjector implements MembersInjector<BillingTutorialActivity> {
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public BillingTutorialActivity_MembersInjector(
      Provider<PreferenceHelper> preferenceHelperProvider) {  
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  public static MembersInjector<BillingTutorialActivity> create(
      Provider<PreferenceHelper> preferenceHelperProvider) {  
      return new BillingTutorialActivity_MembersInjector(preferenceHelperProvider);
  }

  @Override
  public void injectMembers(BillingTutorialActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferenceHelper = preferenceHelperProvider.get();
  }

  /**
   * Does the same assignment as injectMembers without the null check, so a null instance fails on
   * the field access instead.
   */
  public static void injectPreferenceHelper(
      BillingTutorialActivity instance, Provider<PreferenceHelper> preferenceHelperProvider) {
    instance.preferenceHelper = preferenceHelperProvider.get();
  }
}
