/*
 * Supplies a Geocoder by fetching RideApp from appProvider and passing it to
 * RideAppModule.providesGeocoder, which wraps it in a new Geocoder. Nothing is cached here, so
 * each get() calls the module again.
 */
package com.dalterio.android.rideapp.data.di.modules;

import android.location.Geocoder;

import com.dalterio.android.rideapp.RideApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RideAppModule_ProvidesGeocoderFactory implements Factory<Geocoder> {
  private final RideAppModule module;

  private final Provider<RideApp> appProvider;

  public RideAppModule_ProvidesGeocoderFactory(
      RideAppModule module, Provider<RideApp> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public Geocoder get() {
    // A null result becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providesGeocoder(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Geocoder> create(RideAppModule module, Provider<RideApp> appProvider) {
    return new RideAppModule_ProvidesGeocoderFactory(module, appProvider);
  }
}
