package com.dalterio.android.rideapp.utils;

import com.fasterxml.jackson.databind.util.ISO8601DateFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {

  private static final ISO8601DateFormat ISO_FORMAT = new ISO8601DateFormat();
  private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
  /**
   * Writes UTC with a literal 'Z' and milliseconds, e.g. 2016-06-28T17:25:00.000Z. The zone is set
   * in the static block below.
   */
  private static final SimpleDateFormat SERVER_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
  private static final SimpleDateFormat DATE_OF_BIRTH_FORMAT;
  private static final SimpleDateFormat CHAT_WEEK_DAY_FORMAT;

  static {
    SERVER_FORMAT.setTimeZone(UTC);
    DATE_OF_BIRTH_FORMAT = new SimpleDateFormat("MM/dd/yyyy");
    DATE_OF_BIRTH_FORMAT.setTimeZone(UTC);
    // Prevents any lenient parse: SimpleDateFormat.parse("99/99/9999") will not return a valid date
    DATE_OF_BIRTH_FORMAT.setLenient(false);
    CHAT_WEEK_DAY_FORMAT = new SimpleDateFormat("EEEE");
    CHAT_WEEK_DAY_FORMAT.setTimeZone(UTC);
  }

  private static GregorianCalendar toCalendar(Date date) {
    GregorianCalendar calendar = new GregorianCalendar(UTC);
    calendar.setTime(date);
    return calendar;
  }

  /**
   * Accepts any ISO 8601 text Jackson can parse and returns a UTC calendar. Text it cannot read
   * throws ParseException.
   */
  public static GregorianCalendar fromServerFormat(String serverTime) throws ParseException {
    return toCalendar(ISO_FORMAT.parse(serverTime));
  }

  public static String toServerFormat(Date date) {
    return SERVER_FORMAT.format(date);
  }

  public static Date parseDateOfBirth(String dateAsString) throws ParseException {
    return DATE_OF_BIRTH_FORMAT.parse(dateAsString);
  }

  /**
   * Given two Date objects, calculate the difference in given timeUnit
   */
  public static long getDateDiff(Date startDate, Date endDate, TimeUnit timeUnit) {
    // Positive when endDate is after startDate. The conversion truncates toward zero, so 47 hours
    // gives 1 day and -47 hours gives -1.
    long diffInMillis = endDate.getTime() - startDate.getTime();
    return timeUnit.convert(diffInMillis, TimeUnit.MILLISECONDS);
  }

  public static int getDaysDifference(Date startDate, Date endDate) {
    return (int)getDateDiff(startDate, endDate, TimeUnit.DAYS);
  }

  public static String toChatFormat(Date date) {
    // Two separate instances, because the overload below overwrites then with the given date.
    Calendar now = Calendar.getInstance();
    Calendar then = Calendar.getInstance();
    return toChatFormat(date, now, then);
  }

  /**
   * Converts data to Chat format: Today 5:25 PM Yesterday 5:25 PM Monday 5:25 PM Jun 28, 2016 5:25
   * PM
   */
  public static String toChatFormat(Date date, Calendar now, Calendar then) {
    DateFormat defaultDateFormat = DateFormat.getDateInstance();
    DateFormat defaultTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
    then.setTime(date);

    String prefix;

    // 0 is the same day, -1 the day before. Past days are negative.
    int daysSinceNow = getDaysSinceNow(now, then);
    if (daysSinceNow == 0) {
      prefix = "Today";
    } else if (daysSinceNow == -1) {
      prefix = "Yesterday";
    } else if (daysSinceNow > -7) {
      // The weekday is named in the zone the days were counted in.
      CHAT_WEEK_DAY_FORMAT.setTimeZone(then.getTimeZone());
      prefix = CHAT_WEEK_DAY_FORMAT.format(date);
    } else {
      prefix = defaultDateFormat.format(date);
    }

    return prefix + " " + defaultTimeFormat.format(date);
  }

  /**
   * Calendar days from now to then, each in its own zone, e.g. then the day before now gives -1,
   * also across a new year.
   */
  private static int getDaysSinceNow(Calendar now, Calendar then) {
    long thenDay = TimeUnit.MILLISECONDS.toDays(
        then.getTimeInMillis() + then.get(Calendar.ZONE_OFFSET) + then.get(Calendar.DST_OFFSET));
    long nowDay = TimeUnit.MILLISECONDS.toDays(
        now.getTimeInMillis() + now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET));
    return (int) (thenDay - nowDay);
  }
}
