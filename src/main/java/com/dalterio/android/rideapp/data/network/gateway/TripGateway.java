package com.dalterio.android.rideapp.data.network.gateway;

import com.dalterio.android.rideapp.data.models.ride.Trip;
import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.entities.api.TripResponse;

import retrofit2.adapter.rxjava.Result;

import rx.Observable;

public class TripGateway {
    private final ApiClient apiClient;


    public TripGateway(ApiClient apiClient) {
        this.apiClient = apiClient;

    }

    public Observable<Trip> getTrip(String tripId) {
        // The client's items are unwrapped as a Retrofit Result, and Trip is built from the
        // response body.
        return apiClient.getTrip(tripId)
                .map(tripResponseResult -> {
                    TripResponse body = (TripResponse) ((Result) tripResponseResult).response().body();
                    return new Trip(body);
                });
    }
}
