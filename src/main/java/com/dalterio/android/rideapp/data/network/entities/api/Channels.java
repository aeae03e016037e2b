package com.dalterio.android.rideapp.data.network.entities.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user's own chat channels: the bot channel, the notifications channel and the gateway channel
 * that answers to the bot are published on.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Channels implements Parcelable {
    @JsonProperty("bot")
    public String bot;
    @JsonProperty("notifications")
    public String notifications;
    @JsonProperty("gateway")
    public String gateway;

    public Channels() {
    }

    /**
     * Reads in the order writeToParcel writes: bot, notifications, gateway.
     */
    protected Channels(Parcel in) {
        this.bot = in.readString();
        this.notifications = in.readString();
        this.gateway = in.readString();
    }

    public static final Creator<Channels> CREATOR = new Creator<Channels>() {
        @Override
        public Channels createFromParcel(Parcel source) {
            return new Channels(source);
        }

        @Override
        public Channels[] newArray(int size) {
            return new Channels[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bot);
        dest.writeString(this.notifications);
        dest.writeString(this.gateway);
    }
}
