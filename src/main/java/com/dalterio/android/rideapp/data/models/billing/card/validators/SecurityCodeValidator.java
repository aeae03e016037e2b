/*
 * Judges security-code text with Stripe's Card CVC check, leaving number and expiry unset, and
 * maps the verdict to a ValidationResult.
 */
package com.dalterio.android.rideapp.data.models.billing.card.validators;

import com.dalterio.android.rideapp.ui.billing.card.TextInputValidator;
import com.dalterio.android.rideapp.ui.billing.card.ValidationResult;
import com.stripe.android.model.Card;

public class SecurityCodeValidator implements TextInputValidator {

    @Override
    public ValidationResult validate(final CharSequence securityCode) {
        // The text must not be null, since toString is called on it directly.
        final Card card = new Card(null, null, null, securityCode.toString());
        return card.validateCVC() ? ValidationResult.SUCCESS : new ValidationResult(false, "This is not a valid security number.");
    }
}
