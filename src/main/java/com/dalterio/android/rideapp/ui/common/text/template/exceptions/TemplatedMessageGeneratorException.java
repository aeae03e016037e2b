/*
 * Checked base exception that runTemplate declares; the helper and function exceptions both extend
 * it and can carry a cause.
 */
package com.dalterio.android.rideapp.ui.common.text.template.exceptions;

public class TemplatedMessageGeneratorException extends Exception {

    public TemplatedMessageGeneratorException(String message) {
        super(message);
    }

    public TemplatedMessageGeneratorException(String message, Throwable cause) {
        super(message, cause);
    }
}
