package com.dalterio.android.rideapp.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class ViewUtil {

  /**
   * True when the caller runs on the main looper's thread.
   */
  public static boolean isUIThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  /*
     This method can be called on overlapping Views (for e.g. RelativeLayout case)
     Returns 0 if either View is null or if both Views do not intersect
      If called on VISIBLE Views then verticalOverlap with be >= 0
   */
  public static int getVerticalOverlap(View v1, View v2) {
    //Check if both views have been attached to the window
    int verticalOverlap = 0;
    if (v1 != null && v2 != null && ViewCompat.isAttachedToWindow(v1)
        && ViewCompat.isAttachedToWindow(v2)) {
      Rect Rect1 = new Rect();
      Rect Rect2 = new Rect();
      // Global visible rects put both views in the same root coordinates, so they can be
      // intersected.
      v1.getGlobalVisibleRect(Rect1);
      v2.getGlobalVisibleRect(Rect2);
      if (Rect1.intersect(Rect2)) {
        //get overlap (Rect1 now holds the intersection)
        verticalOverlap = Rect1.height();
      }
    }
    return verticalOverlap;
  }

  public static Bitmap getBitmapFromView(View view) {
    // Uses the measured size, so the view must be measured first. A zero width or height makes
    // createBitmap throw.
    Bitmap returnedBitmap =
        Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(returnedBitmap);
    view.draw(canvas);
    return returnedBitmap;
  }
}
