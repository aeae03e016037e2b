/*
 * Fills CardSuccessFragment's presenter field from a Provider, following Dagger's MembersInjector
 * contract. The constructor or create holds the provider, and both injectMembers and the static
 * injectPresenter call provider.get() each time they inject.
 */
package com.dalterio.android.rideapp.ui.billing.card.modal;

import com.dalterio.android.rideapp.ui.chat.ChatContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardSuccessFragment_MembersInjector implements MembersInjector<CardSuccessFragment> {
  private final Provider<ChatContract.Presenter> presenterProvider;

  public CardSuccessFragment_MembersInjector(Provider<ChatContract.Presenter> presenterProvider) {  
    // The assert only checks when assertions are enabled at runtime.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CardSuccessFragment> create(Provider<ChatContract.Presenter> presenterProvider) {  
      return new CardSuccessFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CardSuccessFragment instance) {  
    // A null fragment is rejected with an explicit exception before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  /**
   * Unlike injectMembers, this static helper does no null check on the instance.
   */
  public static void injectPresenter(CardSuccessFragment instance, Provider<ChatContract.Presenter> presenterProvider) {  
    instance.presenter = presenterProvider.get();
  }
}
