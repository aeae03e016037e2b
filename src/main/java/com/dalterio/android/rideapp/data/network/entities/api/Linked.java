/*
 * Holds the related resources the API embeds alongside a primary record, grouped by type into
 * lists that start empty. As a Parcelable it writes users and addresses as typed lists through
 * their CREATORs and the other three as generic lists. The parcel constructor must read them back
 * in the same order and in the same manner.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_EMPTY) public class Linked implements Parcelable {

  public static final Creator<Linked> CREATOR = new Creator<Linked>() {
    @Override public Linked createFromParcel(Parcel source) {
      return new Linked(source);
    }

    @Override public Linked[] newArray(int size) {
      return new Linked[size];
    }
  };
  @JsonProperty("rides") public List<RideEntity> rides = new ArrayList<>();
  @JsonProperty("avatars") public List<AvatarEntity> avatars = new ArrayList<>();
  @JsonProperty("users") public List<UserEntity> users = new ArrayList<>();
  @JsonProperty("addresses") public List<AddressEntity> addresses = new ArrayList<>();
  @JsonProperty("receipt_items") public List<ReceiptItem> receiptItems = new ArrayList<>();

  public Linked() {
  }

  protected Linked(Parcel in) {
    // Each generic list is created before readList because readList appends into an existing list.
    // The typed lists are built by createTypedArrayList itself.
    this.rides = new ArrayList<>();
    in.readList(this.rides, RideEntity.class.getClassLoader());
    this.avatars = new ArrayList<>();
    in.readList(this.avatars, AvatarEntity.class.getClassLoader());
    this.users = in.createTypedArrayList(UserEntity.CREATOR);
    this.addresses = in.createTypedArrayList(AddressEntity.CREATOR);
    this.receiptItems = new ArrayList<>();
    in.readList(this.receiptItems, ReceiptItem.class.getClassLoader());
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeList(this.rides);
    dest.writeList(this.avatars);
    dest.writeTypedList(this.users);
    dest.writeTypedList(this.addresses);
    dest.writeList(this.receiptItems);
  }
}
