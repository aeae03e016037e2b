/*
 * Supplies AnalyticsManager, which the receipt presenter factories take as a dependency. get()
 * fetches RideApp from applicationProvider and calls ThirdPartyModule.providesAnalytics, which
 * builds a new Segment Analytics client and wraps it. This class caches nothing, so each get()
 * call runs that construction again.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.managers.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ThirdPartyModule_ProvidesAnalyticsFactory implements Factory<AnalyticsManager> {
  private final ThirdPartyModule module;

  private final Provider<RideApp> applicationProvider;

  public ThirdPartyModule_ProvidesAnalyticsFactory(
      ThirdPartyModule module, Provider<RideApp> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AnalyticsManager get() {
    // A null manager from the module throws NullPointerException here with the message below.
    return Preconditions.checkNotNull(
        module.providesAnalytics(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnalyticsManager> create(
      ThirdPartyModule module, Provider<RideApp> applicationProvider) {
    return new ThirdPartyModule_ProvidesAnalyticsFactory(module, applicationProvider);
  }
}
