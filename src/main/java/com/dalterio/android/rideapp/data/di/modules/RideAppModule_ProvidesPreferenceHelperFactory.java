/*
 * Supplies PreferenceHelper. get() resolves SharedPreferences from its provider and passes it to
 * RideAppModule.providesPreferenceHelper. It is the middle step between the SharedPreferences
 * binding and consumers such as the CurrentLocationProvider factory. It caches nothing itself, so
 * each get() call builds through the module again.
 */
package com.dalterio.android.rideapp.data.di.modules;

import android.content.SharedPreferences;

import com.dalterio.android.rideapp.utils.PreferenceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RideAppModule_ProvidesPreferenceHelperFactory
    implements Factory<PreferenceHelper> {
  private final RideAppModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RideAppModule_ProvidesPreferenceHelperFactory(
      RideAppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    assert module != null;
    this.module = module;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public PreferenceHelper get() {
    // checkNotNull turns a null from the module into a NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(
        module.providesPreferenceHelper(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferenceHelper> create(
      RideAppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RideAppModule_ProvidesPreferenceHelperFactory(module, sharedPreferencesProvider);
  }
}
