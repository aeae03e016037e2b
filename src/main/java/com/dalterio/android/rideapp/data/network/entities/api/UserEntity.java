/*
 * A user account as the API sends and receives it: identity, contact, channel data, password,
 * consent and signup flags, status, birth date and analytics id. Jackson maps it from JSON and
 * skips null or empty fields on output. Parcelable support lets the whole record move between
 * Android components. Its constructor and writeToParcel use the same sixteen-field order.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class UserEntity implements Parcelable {

    @JsonProperty("id")
    public String id;
    @JsonProperty("name")
    public String name;
    @JsonProperty("email")
    public String email;
    @JsonProperty("email_confirmed_at")
    public String emailConfirmedAt;
    @JsonProperty("channel")
    public String channel;
    @JsonProperty("created_at")
    public String createdAt;
    @JsonProperty("avatar_url")
    public String avatarUrl;
    @JsonProperty("links")
    public Links links;
    /**
     * Sent in JSON and also written to the parcel, so any password set here travels along with the
     * user.
     */
    @JsonProperty("password")
    public String password;
    @JsonProperty("channels")
    public Channels channels;
    /**
     * Primitive booleans read as false when the key is absent, so missing and false look the same.
     */
    @JsonProperty("tos_acceptance")
    public boolean tosAcceptance;
    @JsonProperty("sov_signup")
    public boolean sovSignup;
    @JsonProperty("status")
    public String status;
    @JsonProperty("date_of_birth")
    public String dateOfBirth;
    @JsonProperty("migrated")
    public boolean migrated;
    @JsonProperty("analytics_id")
    public String analyticsId;

    public UserEntity() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; inserting a field in one place
     * and not the other shifts every later read.
     */
    protected UserEntity(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.email = in.readString();
        this.emailConfirmedAt = in.readString();
        this.channel = in.readString();
        this.createdAt = in.readString();
        this.avatarUrl = in.readString();
        this.links = in.readParcelable(Links.class.getClassLoader());
        this.password = in.readString();
        this.channels = in.readParcelable(Channels.class.getClassLoader());
        // Booleans go through the parcel as bytes, any non-zero byte meaning true.
        this.tosAcceptance = in.readByte() != 0;
        this.sovSignup = in.readByte() != 0;
        this.status = in.readString();
        this.dateOfBirth = in.readString();
        this.migrated = in.readByte() != 0;
        this.analyticsId = in.readString();
    }

    /**
     * Android finds this static field by name when unparcelling UserEntity.
     */
    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero flags that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.emailConfirmedAt);
        dest.writeString(this.channel);
        dest.writeString(this.createdAt);
        dest.writeString(this.avatarUrl);
        dest.writeParcelable(this.links, flags);
        dest.writeString(this.password);
        dest.writeParcelable(this.channels, flags);
        // Encodes true as 1 and false as 0, matching the != 0 check in the constructor.
        dest.writeByte(this.tosAcceptance ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sovSignup ? (byte) 1 : (byte) 0);
        dest.writeString(this.status);
        dest.writeString(this.dateOfBirth);
        dest.writeByte(this.migrated ? (byte) 1 : (byte) 0);
        dest.writeString(this.analyticsId);
    }
}
