// Stand-in for Google Play services' Place: a point with the address Geocoder found for it.
package com.google.android.gms.location.places;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public final class Place {
    private final LatLng latLng;
    private final CharSequence address;
    private final Locale locale;

    /**
     * The address text is the address's lines joined with ", ".
     */
    public Place(LatLng latLng, Address address) {
        this.latLng = latLng;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (i > 0) {
                text.append(", ");
            }
            text.append(address.getAddressLine(i));
        }
        this.address = text.toString();
        this.locale = address.getLocale();
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public CharSequence getAddress() {
        return address;
    }

    public Locale getLocale() {
        return locale;
    }

    @Override
    public String toString() {
        return "Place{" + latLng + ", " + address + "}";
    }
}
