/*
 * Template helper that parses the "iso_time" argument with the app's server date parser and
 * formats the result with the SimpleDateFormat pattern given in "format". Null arguments, a blank
 * value or an unparsable time throws TemplateHelperException instead of producing text.
 */
package com.dalterio.android.rideapp.ui.common.text.template.helpers;

import com.dalterio.android.rideapp.ui.common.text.template.TemplateHelperFunction;
import com.dalterio.android.rideapp.ui.common.text.template.exceptions.TemplateHelperException;
import com.dalterio.android.rideapp.utils.DateUtils;
import com.dalterio.android.rideapp.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Map;

public class FormatDateHelper implements TemplateHelperFunction {
    /**
     * Builds a new formatter on each call, using the default locale and time zone; an invalid
     * pattern throws IllegalArgumentException, which is not turned into a helper exception.
     */
    private String formatDate(GregorianCalendar calendar, String formatString) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatString);

        return formatter.format(calendar.getTime());
    }

    @Override
    public String run(Map<String,String> args) throws TemplateHelperException {
        // Null args, or a blank or missing argument, throws a helper exception, which renders as
        // an empty string.
        String isoTime = args == null ? null : args.get("iso_time");
        String formatString = args == null ? null : args.get("format");

        // Checked before the format, so when both arguments are missing the message names
        // iso_time.
        if (StringUtils.isBlank(isoTime)) {
            throw new TemplateHelperException("format-date requires the argument: 'iso_time'");
        }

        if (StringUtils.isBlank(formatString)) {
            throw new TemplateHelperException("format-date requires the argument: 'format'");
        }

        GregorianCalendar calendar;

        try {
            calendar = DateUtils.fromServerFormat(isoTime);
        } catch (ParseException exception) {
            // Wraps the parse failure and keeps its message and cause.
            throw new TemplateHelperException(exception.getMessage(), exception);
        }

        return formatDate(calendar, formatString);
    }
}
