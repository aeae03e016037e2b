/*
 * Fills MigrationTutorialActivity's two injected fields from Dagger providers. The constructor,
 * also reachable through create, stores the providers, and injectMembers reads each provider once
 * per call, setting accountManager and then preferenceHelper; the static helpers set one field
 * each.
 */
package com.dalterio.android.rideapp.ui.migration;

import com.dalterio.android.rideapp.data.managers.AccountManager;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MigrationTutorialActivity_MembersInjector
    implements MembersInjector<MigrationTutorialActivity> {
  private final Provider<AccountManager> accountManagerProvider;
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public MigrationTutorialActivity_MembersInjector(
      Provider<AccountManager> accountManagerProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    // These asserts only check for null providers when the JVM runs with assertions enabled;
    // otherwise a null provider goes unnoticed until get is called on it.
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  public static MembersInjector<MigrationTutorialActivity> create(
      Provider<AccountManager> accountManagerProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new MigrationTutorialActivity_MembersInjector(
        accountManagerProvider, preferenceHelperProvider);
  }

  @Override
  public void injectMembers(MigrationTutorialActivity instance) {
    // A null target fails at once with a clear message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.accountManager = accountManagerProvider.get();
    instance.preferenceHelper = preferenceHelperProvider.get();
  }

  /**
   * Unlike injectMembers, the static helpers do not check the instance for null.
   */
  public static void injectAccountManager(
      MigrationTutorialActivity instance, Provider<AccountManager> accountManagerProvider) {
    instance.accountManager = accountManagerProvider.get();
  }

  public static void injectPreferenceHelper(
      MigrationTutorialActivity instance, Provider<PreferenceHelper> preferenceHelperProvider) {
    instance.preferenceHelper = preferenceHelperProvider.get();
  }
}
