/*
 * Request body for changing a ride's scheduled travel time, nesting "travel_at" under "schedules".
 * The nested Builder creates the request and writes the date in server format through DateUtils.
 */
package com.dalterio.android.rideapp.data.network.entities.requests;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dalterio.android.rideapp.utils.DateUtils;

import java.util.Date;

public class RideScheduleRequest {

    @JsonProperty("schedules")
    RideScheduleTravelTime schedule = new RideScheduleTravelTime();

    public static class RideScheduleTravelTime {
        @JsonProperty("travel_at")
        String travelAt;
    }

    public static class Builder {
        public RideScheduleRequest createPatchedRequestWithTravelTime(Date travelTime) {
            RideScheduleRequest scheduleRequest = new RideScheduleRequest();
            scheduleRequest.schedule.travelAt = DateUtils.toServerFormat(travelTime);
            return scheduleRequest;
        }
    }

}
