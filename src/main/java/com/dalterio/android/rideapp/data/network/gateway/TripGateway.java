package com.dalterio.android.rideapp.data.network.gateway;

import com.dalterio.android.rideapp.data.models.ride.Trip;
import com.dalterio.android.rideapp.data.network.clients.ApiClient;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.exceptions.Exceptions;

public class TripGateway {
    private final ApiClient apiClient;


    public TripGateway(ApiClient apiClient) {
        this.apiClient = apiClient;

    }

    public Observable<Trip> getTrip(String tripId) {
        // The client's items are unwrapped as a Retrofit Result, and Trip is built from the
        // response body. A network failure or an HTTP error status ends the stream with its cause.
        return apiClient.getTrip(tripId)
                .map(tripResponseResult -> {
                    if (tripResponseResult.isError()) {
                        throw Exceptions.propagate(tripResponseResult.error());
                    }
                    if (!tripResponseResult.response().isSuccessful()) {
                        throw Exceptions.propagate(new HttpException(tripResponseResult.response()));
                    }
                    return new Trip(tripResponseResult.response().body());
                });
    }
}
