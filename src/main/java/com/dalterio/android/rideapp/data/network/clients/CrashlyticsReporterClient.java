/*
 * Attaches the user id and email to Crashlytics so that later crash reports carry them.
 */
package com.dalterio.android.rideapp.data.network.clients;

import com.crashlytics.android.Crashlytics;

public class CrashlyticsReporterClient implements CrashReporterClient {

  @Override public void register(String userId, String email) {
    Crashlytics.setUserIdentifier(userId);
    Crashlytics.setUserEmail(email);
  }
}
