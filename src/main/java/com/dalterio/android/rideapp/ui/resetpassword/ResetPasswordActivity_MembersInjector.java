/*
 * Fills the activity's accountManager field from a provider, either through an instance built by
 * create and its injectMembers, or through the static injectAccountManager; each call asks the
 * provider again.
 */
package com.dalterio.android.rideapp.ui.resetpassword;

import com.dalterio.android.rideapp.data.managers.AccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetPasswordActivity_MembersInjector implements MembersInjector<ResetPasswordActivity> {
  private final Provider<AccountManager> accountManagerProvider;

  public ResetPasswordActivity_MembersInjector(Provider<AccountManager> accountManagerProvider) {  
    // The assert only runs when assertions are enabled; otherwise a null provider is stored and
    // fails at the first get().
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<ResetPasswordActivity> create(Provider<AccountManager> accountManagerProvider) {  
      return new ResetPasswordActivity_MembersInjector(accountManagerProvider);
  }

  @Override
  public void injectMembers(ResetPasswordActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.accountManager = accountManagerProvider.get();
  }

  public static void injectAccountManager(ResetPasswordActivity instance, Provider<AccountManager> accountManagerProvider) {
    instance.accountManager = accountManagerProvider.get();
  }
}
