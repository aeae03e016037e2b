/*
 * Fails only for null or zero-length name text; any other text, including spaces alone, passes.
 */
package com.dalterio.android.rideapp.data.models.billing.card.validators;

import android.text.TextUtils;

import com.dalterio.android.rideapp.ui.billing.card.TextInputValidator;
import com.dalterio.android.rideapp.ui.billing.card.ValidationResult;

public class NameValidator implements TextInputValidator {

    public NameValidator() { }

    @Override
    public ValidationResult validate(final CharSequence text) {
        // TextUtils.isEmpty treats null and a zero-length string alike, so neither reaches
        // SUCCESS.
        return TextUtils.isEmpty(text) ? new ValidationResult(false, "Empty name not allowed.")
                                       : ValidationResult.SUCCESS;
    }
}
