/*
 * Keeps one ride in memory and passes rider lookups and updates on to it. create replaces the ride
 * outright, and every rider method except riders() needs create to have been called first.
 */
package com.dalterio.android.rideapp.data.managers;

import com.dalterio.android.rideapp.data.models.RideModel;
import com.dalterio.android.rideapp.data.models.RiderModel;
import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;

import java.util.Collections;
import java.util.Set;

public class RideManager {

    private final SessionManager sessionManager;
    private RideModel currentRide;

    public RideManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public RideModel currentRide() {
        return currentRide;
    }

    public Set<RiderModel> riders() {
        // Returns an empty set before any ride exists, so callers can iterate without a null
        // check.
        return currentRide == null ? Collections.emptySet() : currentRide.riders();
    }

    public void create(RideModel rideModel) {
        this.currentRide = rideModel;
    }

    public void addRider(RiderModel riderModel) {
        // This throws a NullPointerException if create has not run yet; the same holds for the
        // other delegating methods below.
        currentRide.addRider(riderModel);
    }

    public void addOrUpdateRider(RiderModel newRider) {
        currentRide.addOrUpdateRider(newRider);
    }

    public RiderModel getRider(String id) {
        return currentRide.getRider(id);
    }

    public void addOrUpdateRider(ChatMessage updateUserMessage) {
        currentRide.addOrUpdateRider(updateUserMessage);
    }
}
