/*
 * Envelope holding a single ride under "rides" together with side-loaded linked objects.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RideResponse {
    @JsonProperty("rides")
    public RideEntity ride;
    @JsonProperty("linked")
    public Linked linked;
}
