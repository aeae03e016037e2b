/*
 * Lists trips that are in progress as a type string and a list of trip ids. It can be built by
 * Jackson from JSON or rebuilt from a Parcel. Parcelling writes the type, then the id list, and
 * the Parcel constructor reads them back in that same order.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class RunningTrips implements Parcelable {
    @JsonProperty("type")
    public String type;
    @JsonProperty("ids")
    public List<String> tripIds;

    public RunningTrips() {
    }

    /**
     * Reads in the same order writeToParcel writes: type, then ids.
     */
    protected RunningTrips(Parcel in) {
        this.type = in.readString();
        // A list written as null by writeStringList comes back as null here, not as an empty list.
        this.tripIds = in.createStringArrayList();
    }

    public static final Creator<RunningTrips> CREATOR = new Creator<RunningTrips>() {
        @Override
        public RunningTrips createFromParcel(Parcel source) {
            return new RunningTrips(source);
        }

        @Override
        public RunningTrips[] newArray(int size) {
            return new RunningTrips[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeStringList(this.tripIds);
    }
}
