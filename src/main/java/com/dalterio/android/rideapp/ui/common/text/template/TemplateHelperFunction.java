/*
 * Contract for a named template helper that turns string arguments into text, reporting bad input
 * with TemplateHelperException.
 */
package com.dalterio.android.rideapp.ui.common.text.template;

import com.dalterio.android.rideapp.ui.common.text.template.exceptions.TemplateHelperException;

import java.util.Map;

public interface TemplateHelperFunction {
    String run(Map<String,String> args) throws TemplateHelperException;
}
