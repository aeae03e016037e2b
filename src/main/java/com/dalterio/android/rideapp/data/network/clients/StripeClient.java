/*
 * Adapts the Stripe SDK to the StripeDriver interface. Each card token request passes straight
 * through to the held Stripe instance, which reports its result to the callback.
 */
package com.dalterio.android.rideapp.data.network.clients;

import com.dalterio.android.rideapp.data.network.drivers.StripeDriver;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;

public class StripeClient implements StripeDriver {

  private final Stripe stripe;

  public StripeClient(Stripe stripe) {
    this.stripe = stripe;
  }

  @Override
  public void createToken(Card card, TokenCallback tokenCallback) {
    stripe.createToken(card, tokenCallback);
  }
}
