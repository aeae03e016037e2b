/*
 * Sets the two injected fields of GcmMessageListenerService from their Providers. create and the
 * constructor keep one Provider per field. injectMembers fills both fields on a given instance,
 * and the static methods set one field each. A Provider is asked again on every injection, so
 * whether instances are shared depends on how the Provider scopes them.
 */
package com.dalterio.android.rideapp.data.services;

import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GcmMessageListenerService_MembersInjector implements MembersInjector<GcmMessageListenerService> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public GcmMessageListenerService_MembersInjector(
      Provider<SessionManager> sessionManagerProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    // These checks only run when Java assertions are enabled; otherwise a null Provider fails
    // later, in get().
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  public static MembersInjector<GcmMessageListenerService> create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new GcmMessageListenerService_MembersInjector(
        sessionManagerProvider, preferenceHelperProvider);
  }

  @Override
  public void injectMembers(GcmMessageListenerService instance) {
    // The explicit check gives a clear message before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // sessionManager is set first, then preferenceHelper; both get calls happen on every
    // injectMembers call.
    instance.sessionManager = sessionManagerProvider.get();
    instance.preferenceHelper = preferenceHelperProvider.get();
  }

  public static void injectSessionManager(
      GcmMessageListenerService instance, Provider<SessionManager> sessionManagerProvider) {
    // Unlike injectMembers, the single-field methods do not check the instance for null, so a null
    // instance throws when the field is written.
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static void injectPreferenceHelper(
      GcmMessageListenerService instance, Provider<PreferenceHelper> preferenceHelperProvider) {
    instance.preferenceHelper = preferenceHelperProvider.get();
  }
}
