/*
 * Thrown for missing or unparsable helper arguments; runTemplate catches it and renders that value
 * empty.
 */
package com.dalterio.android.rideapp.ui.common.text.template.exceptions;

public class TemplateHelperException extends TemplatedMessageGeneratorException {
    public TemplateHelperException(String message) { super(message); }
    public TemplateHelperException(String message, Throwable cause) { super(message, cause); }
}
