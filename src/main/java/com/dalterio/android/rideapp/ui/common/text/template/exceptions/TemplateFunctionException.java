/*
 * Thrown when a template names a helper that is not in the registry; runTemplate lets it
 * propagate.
 */
package com.dalterio.android.rideapp.ui.common.text.template.exceptions;

public class TemplateFunctionException extends TemplatedMessageGeneratorException {
    public TemplateFunctionException(String message) { super(message); }
    public TemplateFunctionException(String message, Throwable cause) { super(message, cause); }
}
