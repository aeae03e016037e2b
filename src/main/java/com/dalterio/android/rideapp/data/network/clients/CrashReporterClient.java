/*
 * Contract for attaching a user id and email to crash reports.
 */
package com.dalterio.android.rideapp.data.network.clients;

public interface CrashReporterClient {

  void register(String userId, String email);

}
