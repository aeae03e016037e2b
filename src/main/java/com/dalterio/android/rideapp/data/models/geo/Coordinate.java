/*
 * Immutable latitude/longitude value made from the API's CoordinateEntity and passed between
 * components as a Parcelable. The two doubles are parcelled as latitude then longitude, and the
 * Parcel constructor reads them back in that order.
 */
package com.dalterio.android.rideapp.data.models.geo;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalterio.android.rideapp.data.network.entities.api.CoordinateEntity;

/**
 * A latitude and longitude. toString gives "lat,lng", the form GeoUrl puts in map URLs.
 */
public class Coordinate implements Parcelable {

    private final double latitude;
    private final double longitude;

    public static final Parcelable.Creator<Coordinate> CREATOR = new Parcelable.Creator<Coordinate>() {
        @Override
        public Coordinate createFromParcel(final Parcel source) {
            return new Coordinate(source);
        }

        @Override
        public Coordinate[] newArray(final int size) {
            return new Coordinate[size];
        }
    };

    /**
     * entity.lat and entity.lng are Double objects; unboxing them throws NullPointerException if
     * the API omitted either one.
     */
    public Coordinate(final CoordinateEntity entity) {
        this.latitude = entity.lat;
        this.longitude = entity.lng;
    }

    protected Coordinate(final Parcel in) {
        // Must mirror writeToParcel: latitude first, then longitude.
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public double latitude() {
        return latitude;
    }

    public double longitude() {
        return longitude;
    }

    @Override
    public String toString() {
        // Uses Java's default double formatting, e.g. latitude 45.5 and longitude -73.6 give
        // "45.5,-73.6".
        return latitude + "," + longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
