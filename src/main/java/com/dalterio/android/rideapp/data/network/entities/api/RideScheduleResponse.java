/*
 * Envelope holding a single schedule under "schedules" with side-loaded linked objects.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class RideScheduleResponse {
    @JsonProperty("schedules")
    public RideScheduleEntity schedule;
    @JsonProperty("linked")
    public Linked linked;
}
