/*
 * Builds an in-memory view of one ride from a RideResponse: the ride's scalar fields are copied
 * over, and a set of RiderModel entries is built from the response's linked users. Riders sit in a
 * HashSet, so their identity comes from RiderModel's id-based equals and hashCode.
 * addOrUpdateRider uses that identity to merge incoming data into a rider that is already present
 * instead of adding a duplicate. A chat message carrying user attributes can be turned into a
 * rider and merged the same way.
 */
package com.dalterio.android.rideapp.data.models;

import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.network.entities.api.RideResponse;
import com.dalterio.android.rideapp.data.network.entities.api.RunningTrips;
import com.dalterio.android.rideapp.data.network.entities.api.UserEntity;
import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RideModel {

    private final SessionManager sessionManager;

    private final String id;
    private final String name;
    private final String createdAt;
    private final String channel;
    private final String inviteCode;
    private final RunningTrips runningTrips;
    /**
     * Hash set keyed by rider id through RiderModel.equals and hashCode; riders() hands out this
     * same set, so a caller that adds to it changes the ride.
     */
    private Set<RiderModel> riders = new HashSet<>();

    public RideModel(SessionManager sessionManager, RideResponse rideResponse) {
        this.sessionManager = sessionManager;
        this.id = rideResponse.ride.id;
        this.name = rideResponse.ride.name;
        this.createdAt = rideResponse.ride.createdAt;
        this.channel = rideResponse.ride.channel;
        this.inviteCode = rideResponse.ride.inviteCode;
        // links is optional in the response; when it is absent, runningTrips stays null and
        // hasRunningTrips returns false.
        this.runningTrips = rideResponse.ride.links != null ? rideResponse.ride.links.runningTrips : null;
        buildRiders(rideResponse);
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String createdAt() {
        return createdAt;
    }

    public String channel() {
        return channel;
    }

    public String inviteCode() {
        return inviteCode;
    }

    public Set<RiderModel> riders() {
        return riders;
    }

    public RunningTrips runningTrips() {
        return runningTrips;
    }

    /**
     * True only when trip ids exist and the list is non-empty; a null links block, null tripIds or
     * an empty list all give false.
     */
    public boolean hasRunningTrips() {
        return runningTrips != null && runningTrips.tripIds != null && runningTrips.tripIds.size() > 0;
    }

    private void buildRiders(RideResponse rideResponse) {
        // Expects rideResponse.linked.users to be non-null. Each user becomes a rider; a later
        // user whose id is already present is dropped by the set, so the first one is kept.
        List<UserEntity> users = rideResponse.linked.users;
        for (UserEntity user : users) {
            riders.add(new RiderModel(sessionManager, user));
        }
    }

    public void addRider(RiderModel rider) {
        riders.add(rider);
    }

    /**
     * Linear scan for a rider with the same id. A match is updated in place, so the object already
     * in the set is kept; otherwise the new rider is inserted. Updating in place leaves the set
     * valid because hashCode uses only the final id. Example: riders {id 1, name "Ann"} plus
     * newRider {id 1, name "Anna"} leaves one entry, whose name becomes "Anna".
     */
    public void addOrUpdateRider(RiderModel newRider) {
        RiderModel existingRider = null;
        for (RiderModel rider : riders) {
            if (rider.equals(newRider)) {
                existingRider = rider;
                break;
            }
        }

        if (existingRider != null) {
            existingRider.update(newRider);
        } else {
            addRider(newRider);
        }
    }

    /**
     * Returns null when no rider has the id; id must be non-null, since equals is called on it.
     */
    public RiderModel getRider(String id) {
        RiderModel riderModel = null;
        for (RiderModel rider : riders) {
            if (id.equals(rider.id())) {
                riderModel = rider;
                break;
            }
        }
        return riderModel;
    }

    /**
     * Only id, name and avatarUrl come from the message, so the built rider's email is null;
     * update skips blank values, so an existing rider keeps its email.
     */
    public void addOrUpdateRider(ChatMessage updateUserMessage) {
        UserEntity newRider = new UserEntity();
        newRider.id = updateUserMessage.attributes.id;
        newRider.name = updateUserMessage.attributes.name;
        newRider.avatarUrl = updateUserMessage.attributes.avatarUrl;
        RiderModel rider = new RiderModel(sessionManager, newRider);
        addOrUpdateRider(rider);
    }
}
