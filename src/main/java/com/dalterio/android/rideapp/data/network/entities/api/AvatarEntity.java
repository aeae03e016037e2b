/*
 * Avatar record from the API, also passed as a Parcelable. The id and image URL are written as
 * strings, and the nested Links is written as a Parcelable, so it is read back with Links' class
 * loader.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY) public class AvatarEntity implements Parcelable {
  public static final Creator<AvatarEntity> CREATOR = new Creator<AvatarEntity>() {
    @Override public AvatarEntity createFromParcel(Parcel source) {
      return new AvatarEntity(source);
    }

    @Override public AvatarEntity[] newArray(int size) {
      return new AvatarEntity[size];
    }
  };

  @JsonProperty("id") public String id;

  @JsonProperty("image_url") public String imageUrl;

  @JsonProperty("links") public Links links;

  public AvatarEntity() {
  }

  /**
   * Reads in the order writeToParcel writes: id, image URL, links.
   */
  protected AvatarEntity(Parcel in) {
    this.id = in.readString();
    this.imageUrl = in.readString();
    this.links = in.readParcelable(Links.class.getClassLoader());
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Must keep the order the parcel constructor reads. A null links value is written as a null
   * marker and comes back as null.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.imageUrl);
    dest.writeParcelable(this.links, flags);
  }
}
