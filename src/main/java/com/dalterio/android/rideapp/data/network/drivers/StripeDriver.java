/*
 * Abstracts card tokenization, so callers depend on this interface rather than on the Stripe SDK.
 */
package com.dalterio.android.rideapp.data.network.drivers;

import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;

public interface StripeDriver {
  void createToken(Card card, TokenCallback tokenCallback);
}
