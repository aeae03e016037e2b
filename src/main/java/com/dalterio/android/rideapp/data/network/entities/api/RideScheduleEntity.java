/*
 * A scheduled ride: when to travel, the inbound_to value, an id and links. Null or empty values
 * are skipped on output.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class RideScheduleEntity {
    @JsonProperty("travel_at")
    public String travelAt;
    @JsonProperty("inbound_to")
    public String inboundTo;
    @JsonProperty("id")
    public String id;
    @JsonProperty("links")
    public Links links;
}
