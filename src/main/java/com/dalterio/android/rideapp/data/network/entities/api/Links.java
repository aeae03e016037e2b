/*
 * Holds the links block of an API record: references to related resources as ids, id lists or
 * ResourceIdentifier objects, plus plain string fields such as ok, cancel and join. Jackson fills
 * the fields by their JSON keys. The Parcelable pair writes them in an order that differs from
 * declaration order, so the constructor and writeToParcel must be edited together.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_EMPTY) public class Links implements Parcelable {

  public static final Creator<Links> CREATOR = new Creator<Links>() {
    @Override public Links createFromParcel(Parcel source) {
      return new Links(source);
    }

    @Override public Links[] newArray(int size) {
      return new Links[size];
    }
  };
  /**
   * Typed as Object, so these lists go through the generic writeList and readList, which accept
   * only values a Parcel can write.
   */
  @JsonProperty("trips") public List<Object> trips = new ArrayList<>();
  @JsonProperty("seats") public List<Object> seats = new ArrayList<>();
  @JsonProperty("rides") public List<String> rides = new ArrayList<>();
  @JsonProperty("users") public List<String> users = new ArrayList<>();
  @JsonProperty("riders") public List<String> riders = new ArrayList<>();
  @JsonProperty("home_address") public ResourceIdentifier homeAddress;
  @JsonProperty("work_address") public ResourceIdentifier workAddress;
  @JsonProperty("avatar") public String avatar;
  @JsonProperty("user") public String user;
  @JsonProperty("inviter") public ResourceIdentifier inviter;
  @JsonProperty("origin") public ResourceIdentifier origin;
  @JsonProperty("destination") public ResourceIdentifier destination;
  @JsonProperty("onboarding") public String onboarding;
  @JsonProperty("join") public String join;
  @JsonProperty("skip_name") public String skipName;
  @JsonProperty("other") public String other;
  @JsonProperty("confirm") public String confirm;
  @JsonProperty("cancel") public String cancel;
  @JsonProperty("ok") public String ok;
  @JsonProperty("invite_carpool") public String inviteCarpool;
  @JsonProperty("yes") public String yes;
  @JsonProperty("no") public String no;
  @JsonProperty("driver") public ResourceIdentifier driver;
  @JsonProperty("ride") public String ride;
  /**
   * Unlike the list fields above, receiptItems has no initializer, so it stays null until JSON or
   * a parcel supplies it.
   */
  @JsonProperty("receipt_items") public List<String> receiptItems;
  @JsonProperty("trip") public String tripId;
  @JsonProperty("rider") public String riderId;
  @JsonProperty("running_trips") public RunningTrips runningTrips;

  public Links() {
  }

  /**
   * Parcel order is: the two addresses; trips and seats; rides; avatar and user; inviter, origin
   * and destination; users and riders; the ten string links from onboarding to no; then driver,
   * ride, receiptItems, tripId, riderId and runningTrips. writeToParcel uses this same order, so a
   * field added to one side but not the other shifts every later read.
   */
  protected Links(Parcel in) {
    // readParcelable returns null when a null was written, so homeAddress and the other
    // ResourceIdentifier references may come back absent.
    this.homeAddress = in.readParcelable(ResourceIdentifier.class.getClassLoader());
    this.workAddress = in.readParcelable(ResourceIdentifier.class.getClassLoader());
    this.trips = new ArrayList<>();
    // readList needs an existing list, so each list is first reset to a new ArrayList. List's
    // class loader is used for loading any Parcelable elements.
    in.readList(this.trips, List.class.getClassLoader());
    this.seats = new ArrayList<>();
    in.readList(this.seats, List.class.getClassLoader());
    // createStringArrayList returns a new list, or null when a null list was written. So the
    // string lists may come back null even though their fields default to empty.
    this.rides = in.createStringArrayList();
    this.avatar = in.readString();
    this.user = in.readString();
    this.inviter = in.readParcelable(ResourceIdentifier.class.getClassLoader());
    this.origin = in.readParcelable(ResourceIdentifier.class.getClassLoader());
    this.destination = in.readParcelable(ResourceIdentifier.class.getClassLoader());
    this.users = in.createStringArrayList();
    this.riders = in.createStringArrayList();
    this.onboarding = in.readString();
    this.join = in.readString();
    this.skipName = in.readString();
    this.other = in.readString();
    this.confirm = in.readString();
    this.cancel = in.readString();
    this.ok = in.readString();
    this.inviteCarpool = in.readString();
    this.yes = in.readString();
    this.no = in.readString();
    this.driver = in.readParcelable(ResourceIdentifier.class.getClassLoader());
    this.ride = in.readString();
    this.receiptItems = in.createStringArrayList();
    this.tripId = in.readString();
    this.riderId = in.readString();
    this.runningTrips = in.readParcelable(RunningTrips.class.getClassLoader());
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.homeAddress, flags);
    dest.writeParcelable(this.workAddress, flags);
    dest.writeList(this.trips);
    dest.writeList(this.seats);
    dest.writeStringList(this.rides);
    dest.writeString(this.avatar);
    dest.writeString(this.user);
    dest.writeParcelable(this.inviter, flags);
    dest.writeParcelable(this.origin, flags);
    dest.writeParcelable(this.destination, flags);
    dest.writeStringList(this.users);
    dest.writeStringList(this.riders);
    dest.writeString(this.onboarding);
    dest.writeString(this.join);
    dest.writeString(this.skipName);
    dest.writeString(this.other);
    dest.writeString(this.confirm);
    dest.writeString(this.cancel);
    dest.writeString(this.ok);
    dest.writeString(this.inviteCarpool);
    dest.writeString(this.yes);
    dest.writeString(this.no);
    dest.writeParcelable(this.driver, flags);
    dest.writeString(this.ride);
    dest.writeStringList(this.receiptItems);
    dest.writeString(this.tripId);
    dest.writeString(this.riderId);
    dest.writeParcelable(this.runningTrips, flags);
  }
}
