/*
 * Judges one field's text and returns a ValidationResult for it.
 */
package com.dalterio.android.rideapp.ui.billing.card;

public interface TextInputValidator {

    ValidationResult validate(CharSequence aTextToValidate);
}
