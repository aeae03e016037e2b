/*
 * Jackson entity for a trip passenger that can also be parcelled. Both fields are nested
 * Parcelables written and read in the order location, user. Because of NON_EMPTY, a null location
 * is left out of JSON, and Parcel writes a null marker for it, so a missing pickup round-trips as
 * null.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A passenger of a trip: the user and, once known, where to pick them up.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Passenger implements Parcelable {
    /**
     * Null until a pickup place is known; code reading it must handle null.
     */
    @JsonProperty("location")
    public AddressEntity location;
    @JsonProperty("user")
    public UserEntity user;

    public Passenger() {
    }

    /**
     * Reads in the order writeToParcel writes: location, then user.
     */
    protected Passenger(Parcel in) {
        // Each readParcelable uses the class loader of the type being read, so the nested CREATOR
        // can be found when the Parcel comes from another process.
        this.location = in.readParcelable(AddressEntity.class.getClassLoader());
        this.user = in.readParcelable(UserEntity.class.getClassLoader());
    }

    public static final Creator<Passenger> CREATOR = new Creator<Passenger>() {
        @Override
        public Passenger createFromParcel(Parcel source) {
            return new Passenger(source);
        }

        @Override
        public Passenger[] newArray(int size) {
            return new Passenger[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed on so nested objects see the same write context.
        dest.writeParcelable(this.location, flags);
        dest.writeParcelable(this.user, flags);
    }
}
