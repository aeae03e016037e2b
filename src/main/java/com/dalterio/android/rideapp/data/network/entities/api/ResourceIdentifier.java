/*
 * Jackson and Parcelable entity that refers to another API resource by id and type. The two
 * strings are parcelled as id then type. With NON_EMPTY, a null or empty id or type is omitted
 * when this is serialized to JSON.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A link to another resource by type and id, e.g. {"type": "users", "id": "1"}.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ResourceIdentifier implements Parcelable {
    /**
     * Kept as a String even when it looks numeric, as in the example "1".
     */
    @JsonProperty("id")
    public String id;
    @JsonProperty("type")
    public String type;

    public ResourceIdentifier() {
    }

    /**
     * Reads in the order writeToParcel writes: id, then type.
     */
    protected ResourceIdentifier(Parcel in) {
        // Must stay in step with writeToParcel; swapping these two lines would swap id and type
        // after a round trip.
        this.id = in.readString();
        this.type = in.readString();
    }

    public static final Creator<ResourceIdentifier> CREATOR = new Creator<ResourceIdentifier>() {
        @Override
        public ResourceIdentifier createFromParcel(Parcel source) {
            return new ResourceIdentifier(source);
        }

        @Override
        public ResourceIdentifier[] newArray(int size) {
            return new ResourceIdentifier[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here fixes the order the Parcel constructor reads.
        dest.writeString(this.id);
        dest.writeString(this.type);
    }
}
