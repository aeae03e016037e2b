/*
 * Fills the fragment's geocoder field from a Geocoder provider. injectMembers throws a
 * NullPointerException for a null instance and otherwise sets the field from the provider.
 */
package com.dalterio.android.rideapp.ui.addresspicker;

import android.location.Geocoder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressPickerFragment_MembersInjector
    implements MembersInjector<AddressPickerFragment> {
  private final Provider<Geocoder> geocoderProvider;

  public AddressPickerFragment_MembersInjector(Provider<Geocoder> geocoderProvider) {
    assert geocoderProvider != null;
    this.geocoderProvider = geocoderProvider;
  }

  public static MembersInjector<AddressPickerFragment> create(
      Provider<Geocoder> geocoderProvider) {
    return new AddressPickerFragment_MembersInjector(geocoderProvider);
  }

  @Override
  public void injectMembers(AddressPickerFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.geocoder = geocoderProvider.get();
  }

  /**
   * Static form that sets the field straight from the provider, without the null check in
   * injectMembers.
   */
  public static void injectGeocoder(AddressPickerFragment instance, Provider<Geocoder> geocoderProvider) {
    instance.geocoder = geocoderProvider.get();
  }
}
