/*
 * A trip as the API returns it: status, origin and destination addresses, start and finish times,
 * passengers, route, links, id, duration and driver distance. Jackson fills it from JSON, and
 * Parcelable lets it move between Android components. The Parcel constructor must read in exactly
 * the order writeToParcel writes, which is not the order the fields are declared in. CREATOR
 * rebuilds instances through that constructor.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class TripEntity implements Parcelable {
    @JsonProperty("status")
    public String status;
    @JsonProperty("origin")
    public AddressEntity origin;
    @JsonProperty("destination")
    public AddressEntity destination;
    @JsonProperty("started_at")
    public String startedAt;
    @JsonProperty("finished_at")
    public String finishedAt;
    @JsonProperty("inbound_to")
    public String inboundTo;
    /**
     * Starts as an empty list so a trip without a "passengers" key still gives a non-null list.
     */
    @JsonProperty("passengers")
    public List<Passenger> passengers = new ArrayList<Passenger>();
    @JsonProperty("links")
    public Links links;
    @JsonProperty("route")
    public String route;
    @JsonProperty("id")
    public String id;

    /**
     * Boxed Integer and Double allow "not sent" to stay null instead of 0.
     */
    @JsonProperty("duration")
    public Integer duration;
    @JsonProperty("driver_distance")
    public Double driverDistance;


    public TripEntity() {
    }

    /**
     * Order: origin, destination, startedAt, inboundTo, status, passengers, route, driverDistance,
     * duration, links, id, finishedAt. It must match writeToParcel one to one.
     */
    protected TripEntity(Parcel in) {
        this.origin = in.readParcelable(AddressEntity.class.getClassLoader());
        this.destination = in.readParcelable(AddressEntity.class.getClassLoader());
        this.startedAt = in.readString();
        this.inboundTo = in.readString();
        this.status = in.readString();
        // readList adds into an existing list, so one must be created first; a list parcelled as
        // null comes back empty here.
        this.passengers = new ArrayList<Passenger>();
        in.readList(this.passengers, Passenger.class.getClassLoader());
        this.route = in.readString();
        // readValue returns null for a null that writeValue wrote, which keeps the boxed fields
        // nullable across parcelling.
        this.driverDistance = (Double) in.readValue(Double.class.getClassLoader());
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.links = in.readParcelable(Links.class.getClassLoader());
        this.id = in.readString();
        this.finishedAt = in.readString();

    }

    public static final Creator<TripEntity> CREATOR = new Creator<TripEntity>() {
        @Override
        public TripEntity createFromParcel(Parcel source) {
            return new TripEntity(source);
        }

        @Override
        public TripEntity[] newArray(int size) {
            return new TripEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero flags that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The addresses are written with flags 0, while links below gets the caller's flags.
        dest.writeParcelable(this.origin, 0);
        dest.writeParcelable(this.destination, 0);
        dest.writeString(this.startedAt);
        dest.writeString(this.inboundTo);
        dest.writeString(this.status);
        // Each passenger is written through writeValue; on read, Passenger's class loader is used
        // to rebuild them.
        dest.writeList(this.passengers);
        dest.writeString(this.route);
        // writeValue rather than writeDouble and writeInt, so a null distance or duration survives
        // instead of throwing on unboxing.
        dest.writeValue(this.driverDistance);
        dest.writeValue(this.duration);
        dest.writeParcelable(this.links, flags);
        dest.writeString(this.id);
        dest.writeString(this.finishedAt);
    }
}
