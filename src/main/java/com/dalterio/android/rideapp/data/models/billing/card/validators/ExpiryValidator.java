/*
 * Parses expiry text into an Expiry, rejects a year above 100 outright, and otherwise lets
 * Stripe's Card judge the month and year. Any parse failure or rejection returns the same shared
 * failure result.
 */
package com.dalterio.android.rideapp.data.models.billing.card.validators;

import com.dalterio.android.rideapp.data.models.billing.card.Expiry;
import com.dalterio.android.rideapp.ui.billing.card.TextInputValidator;
import com.dalterio.android.rideapp.ui.billing.card.ValidationResult;
import com.stripe.android.model.Card;

import java.text.ParseException;

public class ExpiryValidator implements TextInputValidator {

    private static final String ERROR_MESSAGE = "This is not a valid date.";
    /**
     * Returned by the year check, the Card check and both caught exceptions alike.
     */
    private static final ValidationResult FAILURE_RESULT = new ValidationResult(false, ERROR_MESSAGE);

    @Override
    public ValidationResult validate(final CharSequence text) {
        ValidationResult result;
        try {
            final Expiry expiry = Expiry.build(text.toString());
            // Years are compared as parsed: for example 25 goes on to the Card check, while 2025
            // fails here without it.
            if (expiry.year() > 100) {
                result = FAILURE_RESULT;
            } else {
                // Only month and year are set, so only the date is judged. A ParseException or a
                // NumberFormatException from Expiry.build gives the same failure.
                final Card card = new Card(null, expiry.month(), expiry.year(), null);
                boolean isValid = card.validateExpiryDate();
                result = isValid ? ValidationResult.SUCCESS : FAILURE_RESULT;
            }
        } catch (ParseException | NumberFormatException e) {
            result = FAILURE_RESULT;
        }
        return result;
    }
}
