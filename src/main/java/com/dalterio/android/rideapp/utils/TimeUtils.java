/*
 * Converts a trip duration in seconds to whole minutes, rounding half up: 90 gives 2, null gives
 * 0.
 */
package com.dalterio.android.rideapp.utils;

public class TimeUtils {

  public static final float SECONDS_PER_MINUTE = 60f;

  public static int getTripDurationInMinutes(Integer tripDuration) {
    return tripDuration == null ? 0 : Math.round(tripDuration / SECONDS_PER_MINUTE);
  }
}
