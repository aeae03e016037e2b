/*
 * Wraps the API client's ride calls and turns each response into a domain model. getRide pairs the
 * raw ride with the shared SessionManager. The two schedule methods send their call and map the
 * reply through the same null-tolerant conversion into RideScheduleModel. Every method returns a
 * cold Observable, so no request runs until something subscribes.
 */
package com.dalterio.android.rideapp.data.network.gateway;

import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.models.RideModel;
import com.dalterio.android.rideapp.data.models.ride.RideScheduleModel;
import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.entities.api.RideResponse;
import com.dalterio.android.rideapp.data.network.entities.api.RideScheduleResponse;
import com.dalterio.android.rideapp.data.network.entities.requests.RideScheduleRequest;

import java.text.ParseException;
import java.util.Date;

import rx.Observable;

import timber.log.Timber;

/**
 * This Class gets data from API and passes them to RideModel
 */
public class RideGateway {
    private final ApiClient apiClient;
    private final SessionManager sessionManager;

    public RideGateway(ApiClient apiClient, SessionManager sessionManager) {
        this.apiClient = apiClient;
        this.sessionManager = sessionManager;
    }

    public Observable<RideModel> getRide(String rideId) {
        // The session manager goes into every RideModel along with the entity, so each model built
        // here shares the gateway's single SessionManager.
        return apiClient.getRide(rideId).map(ride -> new RideModel (sessionManager, ride));
    }

    public Observable<RideScheduleModel> getRideSchedule(String rideId) {
        return apiClient.getRideSchedule(rideId)
                .map(rideScheduleResponse -> {
                    // Stays null when the response is null or the schedule fails to parse, so
                    // subscribers can get a null item instead of an error.
                    RideScheduleModel rideScheduleModel = null;
                    if(rideScheduleResponse != null) {
                        try {
                            rideScheduleModel = new RideScheduleModel(rideScheduleResponse.schedule);
                        } catch (ParseException e) {
                            // A ParseException is logged and swallowed here rather than ending the
                            // stream.
                            Timber.e(e, "Error parsing RideScheduleModel: %s", e.getMessage());
                        }
                    }
                    return rideScheduleModel;
                });
    }

    public Observable<RideScheduleModel> updateRideSchedule(String scheduleId, Date travelTime) {
        // The request is built to carry only the new travel time, as a patch of the schedule
        // identified by scheduleId.
        RideScheduleRequest request = new RideScheduleRequest.Builder()
                .createPatchedRequestWithTravelTime(travelTime);

        return apiClient.updateRideSchedule(scheduleId, request)
                .map(rideScheduleResponse -> {
                    // Same conversion as getRideSchedule: a null response or a parse failure gives
                    // a null item, not onError.
                    RideScheduleModel rideScheduleModel = null;
                    if(rideScheduleResponse != null) {
                        try {
                            rideScheduleModel = new RideScheduleModel(rideScheduleResponse.schedule);
                        } catch (ParseException e) {
                            Timber.e(e,"Error parsing RideScheduleModel: %s",e.getMessage() );
                        }
                    }
                    return rideScheduleModel;
                });
    }
}
