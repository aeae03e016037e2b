/*
 * Combines a Stripe Token with the user's card input into one value. Token id, last four digits
 * and expiry come from the tokenized card, while brand and cardholder names come from
 * CardInputModel. Expiry month and year are stored as ints and handed out as strings.
 */
package com.dalterio.android.rideapp.data.models.billing;

import com.dalterio.android.rideapp.data.models.billing.card.CardInputModel;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

public class StripeToken {
    private final String id;
    private final String last4;
    private final String brand;
    private final String firstName;
    private final String lastName;
    private final int expiryMonth;
    private final int expiryYear;
    private final String gatewayName;


    /**
     * token.getCard() must return a card here, since its fields are read right away.
     */
    public StripeToken(Token token, CardInputModel cardInputModel) {
        Card card = token.getCard();
        this.id = token.getId();
        this.last4 = card.getLast4();
        this.brand = cardInputModel.brand();
        this.firstName = cardInputModel.firstName();
        this.lastName = cardInputModel.lastName();
        this.expiryMonth = card.getExpMonth();
        this.expiryYear = card.getExpYear();
        // The gateway name is fixed, so every instance reports the same value.
        this.gatewayName = "stripe";
    }



    public String id() {
        return id;
    }

    public String last4() {
        return last4;
    }

    public String brand() {
        return brand;
    }

    public String gatewayName() {
        return gatewayName;
    }

    /**
     * Converted without zero padding, so month 3 yields "3", not "03".
     */
    public String expiryMonth() {
        return String.valueOf(expiryMonth);
    }

    public String expiryYear() {
        return String.valueOf(expiryYear);
    }

    public String firstName() {
        return firstName;
    }

    public String lastName() {
        return lastName;
    }
}
