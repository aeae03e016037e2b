/*
 * Address value exchanged with the API as JSON and passed between Android components as a
 * Parcelable. Jackson maps each field to its snake_case key, and NON_EMPTY omits null or empty
 * values when serializing. The parcel constructor reads fields in exactly the order writeToParcel
 * writes them. equals and hashCode compare all six fields.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@JsonInclude(JsonInclude.Include.NON_EMPTY) public class AddressEntity implements Parcelable {

  public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
    @Override public AddressEntity createFromParcel(Parcel source) {
      return new AddressEntity(source);
    }

    @Override public AddressEntity[] newArray(int size) {
      return new AddressEntity[size];
    }
  };
  @JsonProperty("formatted_address") public String formattedAddress;
  @JsonProperty("formatted_name") public String formattedName;
  @JsonProperty("lat") public Double lat;
  @JsonProperty("lng") public Double lng;
  @JsonProperty("title") public String title;
  @JsonProperty("country") public String country;

  public AddressEntity() {
  }

  /**
   * Uses the street address for both the formatted address and the formatted name, and leaves
   * title unset; the primitive coordinates are boxed into Double.
   */
  public AddressEntity(String streetAddress, double latitude, double longitude, String country) {
    this.formattedAddress = streetAddress;
    this.formattedName = formattedAddress;
    this.lat = latitude;
    this.lng = longitude;
    this.country = country;
  }

  protected AddressEntity(Parcel in) {
    this.formattedAddress = in.readString();
    this.formattedName = in.readString();
    // readValue and writeValue carry the coordinates, so a null Double survives the parcel round
    // trip, which writeDouble could not do.
    this.lat = (Double) in.readValue(Double.class.getClassLoader());
    this.lng = (Double) in.readValue(Double.class.getClassLoader());
    this.title = in.readString();
    this.country = in.readString();
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.formattedAddress);
    dest.writeString(this.formattedName);
    dest.writeValue(this.lat);
    dest.writeValue(this.lng);
    dest.writeString(this.title);
    dest.writeString(this.country);
  }

  /**
   * Value equality over every field, including title: two addresses at the same coordinates but
   * with different titles are unequal. hashCode appends the same fields, so equal objects hash
   * alike.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AddressEntity)) return false;

    AddressEntity that = (AddressEntity) o;

    return new EqualsBuilder().append(formattedAddress, that.formattedAddress)
        .append(formattedName, that.formattedName)
        .append(lat, that.lat)
        .append(lng, that.lng)
        .append(title, that.title)
        .append(country, that.country)
        .isEquals();
  }

  @Override public int hashCode() {
    return new HashCodeBuilder(17, 37).append(formattedAddress)
        .append(formattedName)
        .append(lat)
        .append(lng)
        .append(title)
        .append(country)
        .toHashCode();
  }
}
