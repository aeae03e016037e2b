/*
 * Dagger factory for SharedPreferences. Every get() fetches the RideApp from appProvider and calls
 * RideAppModule.providesSharedPreferences with it; this class holds no instance. A null result
 * becomes a NullPointerException through Preconditions.checkNotNull.
 */
package com.dalterio.android.rideapp.data.di.modules;

import android.content.SharedPreferences;

import com.dalterio.android.rideapp.RideApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the app's default SharedPreferences.
 */
public final class RideAppModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final RideAppModule module;
  private final Provider<RideApp> appProvider;

  /**
   * With assertions enabled, a null module or app provider is rejected here.
   */
  public RideAppModule_ProvidesSharedPreferencesFactory(RideAppModule module, Provider<RideApp> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.providesSharedPreferences(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used by the component to wire this factory.
   */
  public static Factory<SharedPreferences> create(RideAppModule module, Provider<RideApp> appProvider) {
    return new RideAppModule_ProvidesSharedPreferencesFactory(module, appProvider);
  }
}
