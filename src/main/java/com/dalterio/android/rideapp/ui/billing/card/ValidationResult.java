/*
 * Holds the outcome of a check: whether the text passed, and an optional message that
 * CardInputFragment shows as the field error on failure. SUCCESS is a shared passing result with
 * no message.
 */
package com.dalterio.android.rideapp.ui.billing.card;

import com.dalterio.android.rideapp.utils.java.Optional;

public class ValidationResult {

    private final boolean wasValid;
    private final Optional<String> message;

    public static final ValidationResult SUCCESS = new ValidationResult(true);

    public ValidationResult(boolean isValid) {
        wasValid = isValid;
        message = Optional.empty();
    }

    public ValidationResult(boolean isValid, String aMessage) {
        wasValid = isValid;
        message = Optional.of(aMessage);
    }

    public boolean wasValid() {
        return wasValid;
    }
    public Optional<String> message() {
        return message;
    }
}
