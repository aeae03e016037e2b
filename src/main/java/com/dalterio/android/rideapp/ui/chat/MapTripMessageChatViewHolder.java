/*
 * Binds a chat row that shows a live map for the trip a message refers to. setTrip compares a Trip
 * with the message's trip id. A missing, different or finished trip shows the trip-ended layer. An
 * active trip with a route builds marker views and requests the map asynchronously, and the ready
 * callback later publishes a TripMapHandler through a BehaviorSubject that the holder stores.
 * Later calls for the same trip only refresh that handler. setChatMessage must have run first,
 * because getTripId reads the bound message.
 */
package com.dalterio.android.rideapp.ui.chat;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.managers.RideManager;
import com.dalterio.android.rideapp.data.models.ride.Trip;
import com.dalterio.android.rideapp.data.network.callbacks.GoogleMapsReadyCallback;
import com.dalterio.android.rideapp.ui.chat.trip.TripMapHandler;
import com.dalterio.android.rideapp.ui.common.text.template.TemplatedMessageGenerator;
import com.dalterio.android.rideapp.ui.common.widget.RideMapViewGroup;
import com.dalterio.android.rideapp.ui.common.widget.RoundedImageDrawable;
import com.dalterio.android.rideapp.utils.rx.operators.NullFilter;
import com.squareup.picasso.Picasso;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class MapTripMessageChatViewHolder extends MessageChatViewHolder {

    /**
     * Parent for the inflated marker views; it is emptied and refilled whenever the map is rebuilt
     * for a new trip.
     */
    private final ViewGroup mapViewContainer;
    private final RideMapViewGroup rideMapViewGroup;
    private final LinearLayout tripEndedPartial;

    /**
     * Null until the map's ready callback delivers a handler; every refresh path checks for this.
     */
    private TripMapHandler tripMapHandler;
    private BehaviorSubject<TripMapHandler> tripMapHandlerBehaviorSubject;
    /**
     * Trip id the current map was built for, compared case-insensitively to choose between
     * rebuilding and refreshing.
     */
    private String mapTripId;

    public MapTripMessageChatViewHolder(View itemView, TemplatedMessageGenerator templatedMessageGenerator, RoundedImageDrawable avatarPlaceholder, Picasso picasso, RideManager rideManager, RideMapViewGroup.Callback callback) {
        super(itemView, templatedMessageGenerator, avatarPlaceholder, picasso, rideManager);
        mapViewContainer = (ViewGroup) itemView.findViewById(R.id.chat_map_trip_row_frames_container);
        rideMapViewGroup = (RideMapViewGroup) itemView.findViewById(R.id.ride_map_viewgroup);
        rideMapViewGroup.setCallback(callback);
        tripEndedPartial = (LinearLayout) itemView.findViewById(R.id.chat_map_trip_row_partial_trip_ended);
    }

    /**
     * Reads the message bound by setChatMessage, so it fails if called before a message is set.
     */
    public String getTripId() {
        return chatMessage.getTripId();
    }

    public void setTrip(Trip trip) {
        final String tripId = getTripId();

        // The id comparison ignores case and is called on the message's id, which must be
        // non-null; a null, mismatched or finished trip all fall through to the trip-ended layer.
        if (trip != null && tripId.equalsIgnoreCase(trip.id()) && !trip.hasFinished()) {
            hideTripEndedLayer();

            // The route is trimmed before the emptiness check, so a whitespace-only route such as
            // "  " counts as missing and shows the no-location overlay.
            if (trip.route() != null && !TextUtils.isEmpty(trip.route().trim())) {
                // The map is set up once per trip on this holder; later calls for that trip only
                // refresh it.
                if (tripMapHandlerBehaviorSubject == null || !tripId.equalsIgnoreCase(mapTripId)) {
                    // Recorded before the map is built, so a second call for the same trip takes
                    // the refresh branch even if the handler has not arrived yet.
                    mapTripId = tripId;
                    // Clears markers left by an earlier trip, since a recycled row may have built
                    // a map before.
                    mapViewContainer.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(mapViewContainer.getContext());
                    FrameLayout arrivalMarkerView = setupMarkerView(inflater, R.layout.partial_chat_map_eta_marker, mapViewContainer);
                    // The passenger marker's layout is chosen per trip by PassengerMapAvatar; the
                    // arrival and trip-ended markers use fixed layouts.
                    FrameLayout passengerMarkerView = setupMarkerView(inflater, new PassengerMapAvatar(trip).getPassengerMapLayoutId(), mapViewContainer);
                    FrameLayout tripEndedMarkerView = setupMarkerView(inflater, R.layout.partial_chat_map_trip_ended_marker, mapViewContainer);

                    // The callback receives the three marker views to draw on the map; the last
                    // argument is a no-op handler for a LatLng.
                    GoogleMapsReadyCallback readyCallback = new GoogleMapsReadyCallback(
                            itemView.getContext(),
                            picasso,
                            trip,
                            arrivalMarkerView,
                            passengerMarkerView,
                            tripEndedMarkerView,
                            (latLng) -> {
                                // ignore
                            });

                    rideMapViewGroup.getMapAsync(readyCallback);
                    // The subject comes from the ready callback; NullFilter drops null values, so
                    // tripMapHandler is only ever assigned a non-null handler, and the assignment
                    // happens on the main thread.
                    tripMapHandlerBehaviorSubject = readyCallback.getTripMapHandlerBehaviorSubject();
                    tripMapHandlerBehaviorSubject
                            .filter(new NullFilter())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    tripMapHandler -> this.tripMapHandler = tripMapHandler,
                                    throwable -> Timber.e(throwable, "MapTripMessageChatViewHolder#setTrip"));
                } else {
                    if (tripMapHandler != null) {
                        tripMapHandler.refreshMap();
                    }
                }
            } else {
                // Shows the overlay without touching mapTripId or any map already built for this
                // trip.
                rideMapViewGroup.showNoDriverLocationOverlay();
            }
        } else {
            showTripEndedLayer();
        }
    }

    @NonNull
    private FrameLayout setupMarkerView(LayoutInflater inflater, int layoutResId, ViewGroup mapViewContainer) {
        FrameLayout inflatedLayout = (FrameLayout) inflater.inflate(layoutResId, mapViewContainer, false);
        FrameLayout.LayoutParams rideLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inflatedLayout.setLayoutParams(rideLp);
        mapViewContainer.addView(inflatedLayout);
        return inflatedLayout;
    }

    public View getMapViewContainer() {
        return mapViewContainer;
    }

    /**
     * Null until setTrip has built a map on this holder.
     */
    public BehaviorSubject<TripMapHandler> getTripMapHandlerBehaviorSubject() {
        return tripMapHandlerBehaviorSubject;
    }

    public void showTripEndedLayer() {
        tripEndedPartial.setVisibility(View.VISIBLE);
    }

    public void hideTripEndedLayer() {
        // INVISIBLE rather than GONE keeps the layer's space in the row's layout.
        tripEndedPartial.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing until the map's ready callback has delivered a handler.
     */
    public void refreshTripMap() {
        if (this.tripMapHandler != null) this.tripMapHandler.refreshMap();
    }
}
