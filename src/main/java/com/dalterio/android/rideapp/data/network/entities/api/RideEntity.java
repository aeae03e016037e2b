/*
 * A ride as the API returns it (links, name, channel, invite code, id, creation time). It is
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must read and write the six fields in the same order. CREATOR is the entry point
 * Android uses to rebuild instances from a Parcel.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RideEntity implements Parcelable {
    @JsonProperty("links")
    public Links links;
    @JsonProperty("name")
    public String name;
    @JsonProperty("channel")
    public String channel;
    @JsonProperty("invite_code")
    public String inviteCode;
    @JsonProperty("id")
    public String id;
    @JsonProperty("created_at")
    public String createdAt;

    public RideEntity() {
    }

    /**
     * Reads in the order writeToParcel writes: links, name, channel, invite code, id, created at.
     */
    protected RideEntity(Parcel in) {
        this.links = in.readParcelable(Links.class.getClassLoader());
        this.name = in.readString();
        this.channel = in.readString();
        this.inviteCode = in.readString();
        this.id = in.readString();
        this.createdAt = in.readString();
    }

    /**
     * Android looks up this static field by name to unparcel RideEntity; renaming or removing it
     * breaks unparcelling.
     */
    public static final Creator<RideEntity> CREATOR = new Creator<RideEntity>() {
        @Override
        public RideEntity createFromParcel(Parcel source) {
            return new RideEntity(source);
        }

        @Override
        public RideEntity[] newArray(int size) {
            return new RideEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero flags that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The caller's flags are passed on to the nested Links; adding a field here means adding a
        // matching read at the same position in the constructor.
        dest.writeParcelable(this.links, flags);
        dest.writeString(this.name);
        dest.writeString(this.channel);
        dest.writeString(this.inviteCode);
        dest.writeString(this.id);
        dest.writeString(this.createdAt);
    }
}
