/*
 * Accepts date-of-birth text only when DateUtils.parseDateOfBirth yields a non-null Date; a null
 * result or a parse error gives one shared failure result with a fixed message.
 */
package com.dalterio.android.rideapp.data.models.billing.card.validators;

import com.dalterio.android.rideapp.ui.billing.card.TextInputValidator;
import com.dalterio.android.rideapp.ui.billing.card.ValidationResult;
import com.dalterio.android.rideapp.utils.DateUtils;

import java.text.ParseException;
import java.util.Date;

public class CardUserDateOfBirthValidator implements TextInputValidator {

    private static final String ERROR_MESSAGE = "This is not a valid Date of Birth.";
    /**
     * Built once and returned on both failure paths, so every failure from this validator is the
     * same instance.
     */
    private static final ValidationResult FAILURE_RESULT = new ValidationResult(false, ERROR_MESSAGE);

    @Override
    public ValidationResult validate(final CharSequence text) {
        ValidationResult result;
        try {
            final Date dateOfBirth = DateUtils.parseDateOfBirth(text.toString());
            // A null parse result ends the same way as the ParseException caught below.
            result = dateOfBirth != null ? ValidationResult.SUCCESS : FAILURE_RESULT;
        } catch (final ParseException e) {
            result = FAILURE_RESULT;
        }
        return result;
    }
}
