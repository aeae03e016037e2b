/*
 * Reports whether the running device's Android API level is at least 23 or at least 21.
 */
package com.dalterio.android.rideapp.utils;

import android.os.Build;

public class ApiUtils {

  public static boolean isAtLeast23() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }

  public static boolean isAtLeast21() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }
}
