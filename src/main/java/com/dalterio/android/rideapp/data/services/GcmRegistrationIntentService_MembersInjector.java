/*
 * Sets the application and account manager fields of GcmRegistrationIntentService from their
 * Providers. create builds the injector from the two Providers. injectMembers sets both fields on
 * a non-null instance, and the static helpers set one field each. Each call asks its Provider
 * again for the value.
 */
package com.dalterio.android.rideapp.data.services;

import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.managers.AccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GcmRegistrationIntentService_MembersInjector implements MembersInjector<GcmRegistrationIntentService> {
  private final Provider<RideApp> applicationProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public GcmRegistrationIntentService_MembersInjector(
      Provider<RideApp> applicationProvider,
      Provider<AccountManager> accountManagerProvider) {
    // These checks only run when Java assertions are enabled.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<GcmRegistrationIntentService> create(
      Provider<RideApp> applicationProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new GcmRegistrationIntentService_MembersInjector(applicationProvider, accountManagerProvider);
  }

  @Override
  public void injectMembers(GcmRegistrationIntentService instance) {
    // A null instance fails here with a clear message before any Provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // application is set before accountManager; onHandleIntent needs both.
    instance.application = applicationProvider.get();
    instance.accountManager = accountManagerProvider.get();
  }

  public static void injectApplication(
      GcmRegistrationIntentService instance, Provider<RideApp> applicationProvider) {
    // The static helpers skip the null check that injectMembers does, so a null instance throws
    // when the field is written.
    instance.application = applicationProvider.get();
  }

  public static void injectAccountManager(
      GcmRegistrationIntentService instance, Provider<AccountManager> accountManagerProvider) {
    instance.accountManager = accountManagerProvider.get();
  }
}
