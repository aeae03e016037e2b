/*
 * Jackson and Parcelable wrapper holding one Addresses object under the "addresses" key. The
 * Parcel constructor reads the nested Addresses with its own class loader, matching the single
 * writeParcelable in writeToParcel. With NON_EMPTY, a null addresses field is not written to JSON.
 */
package com.dalterio.android.rideapp.data.network.entities.pubnub;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The answer to an address message. It is sent as the response's attributes.value, serialized as
 * {"addresses": {"home": {...}, "work": {...}}}.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class AddressResponse implements Parcelable {
    @JsonProperty("addresses")
    public Addresses addresses;

    public AddressResponse() {
    }

    protected AddressResponse(Parcel in) {
        // readParcelable returns null when null was written, so an empty response round-trips as
        // null addresses.
        this.addresses = in.readParcelable(Addresses.class.getClassLoader());
    }

    public static final Creator<AddressResponse> CREATOR = new Creator<AddressResponse>() {
        @Override
        public AddressResponse createFromParcel(Parcel source) {
            return new AddressResponse(source);
        }

        @Override
        public AddressResponse[] newArray(int size) {
            return new AddressResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only field written, so adding a field needs a matching read in the Parcel constructor.
        dest.writeParcelable(this.addresses, flags);
    }
}
