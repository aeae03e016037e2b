/*
 * Sets CardIndicator's injected paymentMethodGateway field from a Provider. A component can call
 * injectMembers on an existing view, or call the static helper directly.
 */
package com.dalterio.android.rideapp.ui.billing.card;

import com.dalterio.android.rideapp.data.network.gateway.PaymentMethodGateway;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardIndicator_MembersInjector implements MembersInjector<CardIndicator> {
  private final Provider<PaymentMethodGateway> paymentMethodGatewayProvider;

  public CardIndicator_MembersInjector(Provider<PaymentMethodGateway> paymentMethodGatewayProvider) {
    assert paymentMethodGatewayProvider != null;
    this.paymentMethodGatewayProvider = paymentMethodGatewayProvider;
  }

  public static MembersInjector<CardIndicator> create(
      Provider<PaymentMethodGateway> paymentMethodGatewayProvider) {
    return new CardIndicator_MembersInjector(paymentMethodGatewayProvider);
  }

  @Override
  public void injectMembers(CardIndicator instance) {
    // A null target fails fast instead of failing later on field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Takes a value from the provider on every call.
    instance.paymentMethodGateway = paymentMethodGatewayProvider.get();
  }

  /**
   * Unlike injectMembers, this skips the null check on the target.
   */
  public static void injectPaymentMethodGateway(
      CardIndicator instance, Provider<PaymentMethodGateway> paymentMethodGatewayProvider) {
    instance.paymentMethodGateway = paymentMethodGatewayProvider.get();
  }
}
