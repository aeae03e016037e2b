/*
 * Provides CardInputFragment instances: get() makes a new fragment with the empty constructor,
 * then runs the stored members injector on it, so each call returns a fresh instance. create() is
 * the static way to build the factory.
 */
package com.dalterio.android.rideapp.ui.billing.card;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CardInputFragment_Factory implements Factory<CardInputFragment> {
  private final MembersInjector<CardInputFragment> cardInputFragmentMembersInjector;

  public CardInputFragment_Factory(MembersInjector<CardInputFragment> cardInputFragmentMembersInjector) {
    // This is checked only when assertions are enabled.
    assert cardInputFragmentMembersInjector != null;
    this.cardInputFragmentMembersInjector = cardInputFragmentMembersInjector;
  }

  @Override
  public CardInputFragment get() {
    return MembersInjectors.injectMembers(cardInputFragmentMembersInjector, new CardInputFragment());
  }

  public static Factory<CardInputFragment> create(MembersInjector<CardInputFragment> cardInputFragmentMembersInjector) {
    return new CardInputFragment_Factory(cardInputFragmentMembersInjector);
  }
}
