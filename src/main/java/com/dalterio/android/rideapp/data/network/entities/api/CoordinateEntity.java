package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A point as the API sends it: {"lat": ..., "lng": ...}.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CoordinateEntity {
    @JsonProperty("lat")
    public Double lat;
    @JsonProperty("lng")
    public Double lng;
}
