/*
 * Bridges the Google Maps ready callback to Rx. The first onMapReady builds a TripMapHandler from
 * the trip, Picasso, marker views and click listener and creates the map, and later calls refresh
 * that same handler. Each call emits the handler on a BehaviorSubject, so subscribers that join
 * late still get the latest one.
 */
package com.dalterio.android.rideapp.data.network.callbacks;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.dalterio.android.rideapp.data.models.ride.Trip;
import com.dalterio.android.rideapp.ui.chat.trip.TripMapHandler;
import com.squareup.picasso.Picasso;

import rx.subjects.BehaviorSubject;

public class GoogleMapsReadyCallback implements OnMapReadyCallback {

    private final BehaviorSubject<TripMapHandler> tripMapHandlerBehaviorSubject;
    private final Trip trip;
    private final Picasso picasso;
    private final View arrivalMarkerView;
    private final View passengerMarkerView;
    private final View tripEndedMarkerView;
    private final GoogleMap.OnMapClickListener mapClickListener;
    private final Context context;
    /**
     * Null until the first onMapReady, then kept so that repeat calls reuse it.
     */
    private TripMapHandler handler;

    public GoogleMapsReadyCallback(Context context, Picasso picasso, Trip trip, View arrivalMarkerView,
                                   View passengerMarkerView, View tripEndedMarkerView,
                                   GoogleMap.OnMapClickListener mapClickListener) {
        this.context = context;
        this.picasso = picasso;
        this.trip = trip;
        this.arrivalMarkerView = arrivalMarkerView;
        this.passengerMarkerView = passengerMarkerView;
        this.tripEndedMarkerView = tripEndedMarkerView;
        this.mapClickListener = mapClickListener;
        tripMapHandlerBehaviorSubject = BehaviorSubject.create();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Later callbacks keep the first handler and its original GoogleMap, even if a different
        // map instance is passed in.
        if (handler == null) {
            handler = new TripMapHandler(context, picasso, googleMap, trip, arrivalMarkerView,
                    passengerMarkerView, tripEndedMarkerView, mapClickListener);
            handler.createMap();

        } else {
            handler.refreshMap();
        }

        // Emitted only after createMap or refreshMap has run, so subscribers receive a handler
        // whose map is already set up.
        tripMapHandlerBehaviorSubject.onNext(handler);
    }

    /**
     * Created in the constructor and stays empty until the first onMapReady.
     */
    public BehaviorSubject<TripMapHandler> getTripMapHandlerBehaviorSubject() {
        return tripMapHandlerBehaviorSubject;
    }
}
