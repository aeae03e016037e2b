/*
 * Envelope holding a single trip under the "trips" key.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class TripResponse {
    @JsonProperty("trips")
    public TripEntity trip;
}
