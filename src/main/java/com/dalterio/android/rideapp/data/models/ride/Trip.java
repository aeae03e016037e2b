/*
 * Wraps the trip inside a TripResponse as a model with accessors and a few status checks. Fields
 * are copied once in the constructor, and afterwards only complete() changes state, by setting
 * status locally.
 */
package com.dalterio.android.rideapp.data.models.ride;

import com.dalterio.android.rideapp.data.network.entities.api.AddressEntity;
import com.dalterio.android.rideapp.data.network.entities.api.Links;
import com.dalterio.android.rideapp.data.network.entities.api.Passenger;
import com.dalterio.android.rideapp.data.network.entities.api.TripResponse;

import java.util.ArrayList;
import java.util.List;

public class Trip {

    private static final String HOME = "home";
    private static final String COMPLETE = "complete";

    private AddressEntity origin;
    private AddressEntity destination;
    private String startedAt;
    private String inboundTo;
    private String status;
    private List<Passenger> passengers = new ArrayList<>();
    private String route;
    private Double driverDistance;
    private Integer duration;
    private Links links;
    private String id;
    private String finishedAt;

    /**
     * tripResponse.trip must be non-null. The passengers reference is taken from the response as
     * is, replacing the default empty list, so it is null whenever the response's list is null.
     */
    public Trip(final TripResponse tripResponse) {
        origin = tripResponse.trip.origin;
        destination = tripResponse.trip.destination;
        startedAt = tripResponse.trip.startedAt;
        inboundTo = tripResponse.trip.inboundTo;
        status = tripResponse.trip.status;
        passengers = tripResponse.trip.passengers;
        route = tripResponse.trip.route;
        driverDistance = tripResponse.trip.driverDistance;
        duration = tripResponse.trip.duration;
        links = tripResponse.trip.links;
        id = tripResponse.trip.id;
        finishedAt = tripResponse.trip.finishedAt;
    }

    public AddressEntity origin() {
        return origin;
    }

    public AddressEntity destination() {
        return destination;
    }

    public String startedAt() {
        return startedAt;
    }

    public String inboundTo() {
        return inboundTo;
    }

    public String status() {
        return status;
    }

    public List<Passenger> passengers() {
        return passengers;
    }

    public String route() {
        return route;
    }

    public Double driverDistance() {
        return driverDistance;
    }

    public Integer duration() {
        return duration;
    }

    public Links links() {
        return links;
    }

    public String id() {
        return id;
    }

    public String finishedAt() {
        return finishedAt;
    }

    /**
     * Requires links, links.driver and its id to be non-null. A null userId then returns false.
     */
    public boolean isDriver(final String userId) {
        return links.driver.id.equals(userId);
    }

    /**
     * The constant comes first in the comparison, so a null inboundTo returns false instead of
     * throwing.
     */
    public boolean isInboundHome() {
        return HOME.equalsIgnoreCase(inboundTo);
    }

    /**
     * The match ignores case, so "Complete" and "COMPLETE" both count, and a null status gives
     * false.
     */
    public boolean hasFinished() {
        return COMPLETE.equalsIgnoreCase(status);
    }

    /**
     * Only updates the local status so that hasFinished() returns true afterwards; nothing else is
     * touched here.
     */
    public void complete() {
        status = COMPLETE;
    }
}
