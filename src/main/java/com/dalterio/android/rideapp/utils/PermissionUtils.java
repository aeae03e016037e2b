/*
 * Checks the location runtime permissions and whether to show a rationale before asking for them.
 */
package com.dalterio.android.rideapp.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

  public static boolean haveLocationPermissions(Context context) {
    // True only when both the fine and the coarse permission are granted.
    return haveFineLocation(context) && haveCoarseLocation(context);
  }

  public static boolean haveFineLocation(Context context) {
    return ContextCompat.checkSelfPermission(context,
        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
  }

  public static boolean haveCoarseLocation(Context context) {
    return ContextCompat.checkSelfPermission(context,
        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
  }

  @TargetApi(23)
  public static boolean shouldShowLocationRationale(Activity activity) {
    // The API check short-circuits, so shouldShowRequestPermissionRationale, which exists only
    // from API 23, is never reached below it; there the result is false.
    return ApiUtils.isAtLeast23()
        && activity
        .shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
  }
}
