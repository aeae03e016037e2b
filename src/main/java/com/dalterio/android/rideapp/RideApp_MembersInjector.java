/*
 * Dagger members injector for RideApp, holding one provider per injected field.
 * AppComponent.inject(RideApp) reaches it, and injectMembers copies one value from each provider
 * into the matching package-private field. Whether those values are shared instances depends on
 * how the providers are scoped, not on this class.
 */
package com.dalterio.android.rideapp;

import com.dalterio.android.rideapp.data.managers.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets RideApp's appController and sessionManager fields from their
 * providers.
 */
public final class RideApp_MembersInjector implements MembersInjector<RideApp> {
  private final Provider<AppController> appControllerProvider;
  private final Provider<SessionManager> sessionManagerProvider;

  /**
   * With assertions enabled, a null provider fails here rather than later in injectMembers.
   */
  public RideApp_MembersInjector(Provider<AppController> appControllerProvider, Provider<SessionManager> sessionManagerProvider) {
    assert appControllerProvider != null;
    this.appControllerProvider = appControllerProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<RideApp> create(Provider<AppController> appControllerProvider, Provider<SessionManager> sessionManagerProvider) {
    return new RideApp_MembersInjector(appControllerProvider, sessionManagerProvider);
  }

  /**
   * A null instance throws NullPointerException. Otherwise each call does a fresh get() on both
   * providers, setting appController first and then sessionManager.
   */
  @Override
  public void injectMembers(RideApp instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appController = appControllerProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }
}
