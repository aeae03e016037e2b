/*
 * Jackson and Parcelable holder for a home and a work AddressEntity. Both are nested Parcelables
 * written in the order home, work and read back the same way. Either one may be null: NON_EMPTY
 * leaves it out of JSON, and the Parcel stores a null marker that reads back as null.
 */
package com.dalterio.android.rideapp.data.network.entities.pubnub;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalterio.android.rideapp.data.network.entities.api.AddressEntity;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The home and work addresses picked in answer to an address message.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Addresses implements Parcelable {
    @JsonProperty("home")
    public AddressEntity home;
    @JsonProperty("work")
    public AddressEntity work;

    public Addresses() {
    }

    /**
     * Reads in the order writeToParcel writes: home, then work.
     */
    protected Addresses(Parcel in) {
        // Both reads use AddressEntity's class loader because both fields have that type. Only the
        // read order tells home from work.
        this.home = in.readParcelable(AddressEntity.class.getClassLoader());
        this.work = in.readParcelable(AddressEntity.class.getClassLoader());
    }

    public static final Creator<Addresses> CREATOR = new Creator<Addresses>() {
        @Override
        public Addresses createFromParcel(Parcel source) {
            return new Addresses(source);
        }

        @Override
        public Addresses[] newArray(int size) {
            return new Addresses[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping these two lines without swapping the reads would exchange home and work after
        // unparcelling.
        dest.writeParcelable(this.home, flags);
        dest.writeParcelable(this.work, flags);
    }
}
