/*
 * Immutable user model that can be sent in an Intent or Bundle as a Parcelable. The public
 * constructor takes all four fields, and the Parcel constructor rebuilds them in the same order
 * writeToParcel writes them. Any of the strings may be null, and Parcel carries null strings
 * through unchanged.
 */
package com.dalterio.android.rideapp.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user as shown on receipts: id, name, email and avatar URL.
 */
public class User implements Parcelable {

    private final String id;
    private final String name;
    private final String email;
    private final String avatarUrl;

    /**
     * Android uses this to rebuild a User from a Parcel, and newArray for typed arrays.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(final Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(final int size) {
            return new User[size];
        }
    };

    public User(final String id, final String name, final String email, final String avatarUrl) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected User(final Parcel in) {
        id = in.readString();
        name = in.readString();
        email = in.readString();
        avatarUrl = in.readString();
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String email() {
        return email;
    }

    public String avatarUrl() {
        return avatarUrl;
    }

    @Override
    public String toString() {
        return "User{" + "id='" + id + '\'' + ", name='" + name + '\'' + ", email='" + email + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Adding a field means writing it here and reading it in the Parcel constructor at the
        // same position; otherwise every later field is read shifted.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(avatarUrl);
    }
}
