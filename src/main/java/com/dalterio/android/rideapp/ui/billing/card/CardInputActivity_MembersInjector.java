/*
 * Fills the activity's two injected fields from providers. injectMembers stores the fragment
 * provider itself, so fragments are created later, one per get(). The presenter provider is
 * resolved once, at injection time. The constructor asserts that both providers are non-null,
 * which is checked only when assertions are enabled, and a null instance throws
 * NullPointerException. The two static helpers each set one field in the same way.
 */
package com.dalterio.android.rideapp.ui.billing.card;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardInputActivity_MembersInjector implements MembersInjector<CardInputActivity> {
  private final Provider<CardInputFragment> fragmentProvider;
  private final Provider<CardInputPresenter> cardInputPresenterProvider;

  public CardInputActivity_MembersInjector(Provider<CardInputFragment> fragmentProvider, Provider<CardInputPresenter> cardInputPresenterProvider) {  
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
    assert cardInputPresenterProvider != null;
    this.cardInputPresenterProvider = cardInputPresenterProvider;
  }

  public static MembersInjector<CardInputActivity> create(Provider<CardInputFragment> fragmentProvider, Provider<CardInputPresenter> cardInputPresenterProvider) {  
      return new CardInputActivity_MembersInjector(fragmentProvider, cardInputPresenterProvider);
  }

  @Override
  public void injectMembers(CardInputActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fragmentProvider = fragmentProvider;
    // The presenter is fetched now, so the activity keeps whatever the provider returns at
    // injection for its whole lifetime.
    instance.cardInputPresenter = cardInputPresenterProvider.get();
  }

  public static void injectFragmentProvider(CardInputActivity instance, Provider<CardInputFragment> fragmentProvider) {  
    instance.fragmentProvider = fragmentProvider;
  }

  public static void injectCardInputPresenter(CardInputActivity instance, Provider<CardInputPresenter> cardInputPresenterProvider) {  
    instance.cardInputPresenter = cardInputPresenterProvider.get();
  }
}
