/*
 * Tracks whether the app runs for the first time: the constructor reads a flag from private shared
 * preferences, defaulting to true if it was never stored, keeps it in memory, then stores false,
 * so only the first instance on fresh app data reports true.
 */
package com.dalterio.android.rideapp.data;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationState {

  private static final String APP_PREFERENCES_NAME = "app_session_preferences";
  private static final String IS_FIRST_TIME_KEY = "IS_FIRST_TIME";
  private final SharedPreferences preferences;
  private boolean firstTime;

  public ApplicationState(Context context) {
    this.preferences = context.getSharedPreferences(APP_PREFERENCES_NAME,
        Context.MODE_PRIVATE);
    loadState();
  }

  public boolean isFirstTimeExecuting() {
    return this.firstTime;
  }

  private void loadState() {
    setIsFirstTime(this.preferences.getBoolean(IS_FIRST_TIME_KEY, true));
    appBeingExecuted();
  }

  private void appBeingExecuted() {
    if (isFirstTimeExecuting()) {
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putBoolean(IS_FIRST_TIME_KEY, false);
      // commit() writes synchronously, so the next instance created already reads false.
      editor.commit();
    }
  }

  private void setIsFirstTime(boolean firstTime) {
    this.firstTime = firstTime;
  }

}
