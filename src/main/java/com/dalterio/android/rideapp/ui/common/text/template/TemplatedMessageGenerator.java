/*
 * Renders a Mustache template after turning each parameter into a plain string. A String value is
 * used as is, and a Map value names a registered helper and its arguments; the helper runs and its
 * output replaces the map. A failing helper yields an empty string, while an unknown helper name
 * or a value of any other type aborts the render with an exception.
 */
package com.dalterio.android.rideapp.ui.common.text.template;

import com.dalterio.android.rideapp.ui.common.text.template.exceptions.TemplateFunctionException;
import com.dalterio.android.rideapp.ui.common.text.template.exceptions.TemplateHelperException;
import com.dalterio.android.rideapp.ui.common.text.template.exceptions.TemplatedMessageGeneratorException;
import com.dalterio.android.rideapp.ui.common.text.template.helpers.FormatDateHelper;
import com.samskivert.mustache.Mustache;

import java.util.HashMap;
import java.util.Map;

public class TemplatedMessageGenerator {

    /**
     * Maps a helper name to its implementation; the constructor registers only "format-date".
     */
    Map<String, TemplateHelperFunction> helperFunctions;

    public TemplatedMessageGenerator() {
        helperFunctions = new HashMap<>();
        helperFunctions.put("format-date", new FormatDateHelper());
    }

    /**
     * Reads "function" as the helper name and "args" as its string arguments; a missing key passes
     * null on, and a non-String name or non-Map args throws ClassCastException here.
     */
    private String getFunctionAndRun(Map<String,?> functionMap) throws TemplateHelperException, TemplateFunctionException {
        String funcName = (String) functionMap.get("function");
        Map<String, String> args = (Map<String, String>) functionMap.get("args");
        return runHelperFunction(funcName, args);
    }

    private String runHelperFunction(String functionName, Map<String, String > args) 
            throws TemplateHelperException, TemplateFunctionException {
        // A null or unregistered name finds no entry, because HashMap.get returns null for both.
        TemplateHelperFunction function = helperFunctions.get(functionName);

        if (function == null) {
            throw new TemplateFunctionException("Template function: " + functionName + " does not exist!");
        }

        return function.run(args);
    }

    /**
     * With null templateParams the template renders against an empty map.
     */
    public String runTemplate(String template, Map<String, ?> templateParams) throws TemplatedMessageGeneratorException {
        Map<String, String> templateData = new HashMap<>();

        if (templateParams != null) {
            for (Map.Entry<String,?> param : templateParams.entrySet()) {
                String paramName = param.getKey();
                Object paramValue = param.getValue();

                if (paramValue instanceof Map) {
                    Map<String,?> functionMap = (Map<String,?>)paramValue;

                    String converted = "";
                    // Only TemplateHelperException is caught; TemplateFunctionException for an
                    // unknown helper propagates out of runTemplate.
                    try {
                        converted = getFunctionAndRun(functionMap);
                    } catch (TemplateHelperException e) {
                        // A failing helper renders as an empty string
                    }

                    templateData.put(paramName, converted);
                } else if (paramValue instanceof String) {
                    templateData.put(paramName, (String)paramValue);
                } else {
                    // A null value also ends here, since instanceof is false for null, giving a
                    // message ending in "null".
                    throw new TemplatedMessageGeneratorException("Template parameter was of unknown type: " + paramValue);
                }

            }
        }

        // For example, template "Hi {{name}}" with name mapped to "Ann" renders as "Hi Ann".
        return Mustache.compiler().compile(template).execute(templateData);
    }
}
