/*
 * Judges typed card-number text with Stripe's Card number check and turns the verdict into a
 * ValidationResult.
 */
package com.dalterio.android.rideapp.data.models.billing.card.validators;

import com.dalterio.android.rideapp.ui.billing.card.TextInputValidator;
import com.dalterio.android.rideapp.ui.billing.card.ValidationResult;
import com.stripe.android.model.Card;

public class CardNumberValidator implements TextInputValidator {

    @Override
    public ValidationResult validate(final CharSequence cardNumberText) {
        // Only the number is set on the Card, so expiry and CVC play no part in validateNumber.
        final Card card = new Card(cardNumberText.toString(), null, null, null);

        return card.validateNumber() ? ValidationResult.SUCCESS : new ValidationResult(false, "This is not a valid card number.");
    }
}
