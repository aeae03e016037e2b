/*
 * Publishes the current user's live location for a trip. It looks up the trip named in a chat
 * message, then connects the location provider and sends each new position to the chat client, as
 * a driver location or a passenger location depending on the user's role in that trip. The fetch
 * callback, the location callbacks and the publish callbacks share currentTrip and
 * connectionListener. Any fetch error, provider error or publish error disconnects the provider
 * and is passed on to the listener. Call setConnectionListener before starting;
 * stopSendingLocations ends the stream and resets both fields.
 */
package com.dalterio.android.rideapp.data.managers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.model.LatLng;
import com.dalterio.android.rideapp.data.models.ride.Trip;
import com.dalterio.android.rideapp.data.network.callbacks.PublishMessageCallback;
import com.dalterio.android.rideapp.data.network.clients.ChatClient;
import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.data.network.gateway.TripGateway;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class RideLocationManager {

    private final CurrentLocationProvider currentLocationProvider;
    private final SessionManager sessionManager;
    private final ChatClient chatClient;
    private final TripGateway tripGateway;
    private Trip currentTrip;
    /**
     * Starts as NO_OP, so every callback can call it without a null check even before
     * setConnectionListener runs; stopSendingLocations puts NO_OP back.
     */
    private ConnectionListener connectionListener = ConnectionListener.NO_OP;

    public RideLocationManager(CurrentLocationProvider currentLocationProvider, SessionManager sessionManager, ChatClient chatClient, TripGateway tripGateway) {
        this.currentLocationProvider = currentLocationProvider;
        this.sessionManager = sessionManager;
        this.chatClient = chatClient;
        this.tripGateway = tripGateway;
    }

    public void setConnectionListener(@NonNull ConnectionListener listener) {
        this.connectionListener = listener;
    }

    /**
     * The trip is fetched on the io scheduler and delivered on the main thread, and the provider
     * connects only after it arrives. Unsubscribing the returned Subscription cancels only the
     * fetch, not an already connected provider. chatMessage.attributes must be non-null.
     */
    public Subscription startSendingLocations(ChatMessage chatMessage) {
        String tripId = chatMessage.attributes.tripId;
        return tripGateway.getTrip(tripId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(trip -> {
                    // This must be set before connecting, because every location update reads the
                    // field to decide whether to send and with which role.
                    currentTrip = trip;
                    connectLocationListener();
                }, throwable -> {
                    // A failed fetch also disconnects the provider, which matters if an earlier
                    // call had already connected it.
                    currentLocationProvider.disconnect();
                    connectionListener.onError(throwable);
                });
    }

    /**
     * A new listener object is built on each call, so each successful fetch hands the provider a
     * fresh listener.
     */
    private void connectLocationListener() {
        CurrentLocationProvider.Listener currentLocationListener = new CurrentLocationProvider.Listener() {

            @Override public void onLocationChanged(LatLng currentLocation) {
                // After stopSendingLocations clears currentTrip, any update that still arrives is
                // dropped here instead of being published.
                if (currentTrip != null) {
                    sendDriverPassengerCurrentLocation(currentTrip, currentLocation);
                }
            }

            @Override public void onConnectionFailed(ConnectionResult connectionResult) {
                // A connection failure is only reported, while onError below also disconnects the
                // provider.
                connectionListener.onConnectionFailed(connectionResult);
            }

            @Override public void onError(RideError error) {
                currentLocationProvider.disconnect();
                connectionListener.onError(error);
            }
        };


        currentLocationProvider.connect(currentLocationListener);
    }

    /**
     * The role is worked out again for every update by comparing the session user's id with the
     * trip. getCurrentUserId needs a signed-in user.
     */
    private void sendDriverPassengerCurrentLocation(Trip trip, LatLng location) {
        String tripId = trip.id();
        String senderId = sessionManager.getCurrentUserId();

        if (trip.isDriver(senderId)) {
            chatClient.sendDriverLocation(tripId, senderId, location, new PublishMessageCallback() {
                @Override
                public void onSuccess(@Nullable Object response) {
                    Timber.d("sendDriverLocation#onSuccess: %s", response);
                    // The listener gets one onSuccess for each location that is published, not one
                    // for the whole session.
                    connectionListener.onSuccess();
                }

                @Override
                public void onError(@Nullable RideError e) {
                    // A single failed publish disconnects the provider, which ends all further
                    // location updates until sending is started again.
                    currentLocationProvider.disconnect();
                    connectionListener.onError(e);
                }
            });
        } else {
            chatClient.sendPassengerLocation(tripId, senderId, location, new PublishMessageCallback() {
                @Override
                public void onSuccess(@Nullable Object response) {
                    Timber.d("sendPassengerLocation#onSuccess: %s", response);
                    connectionListener.onSuccess();
                }

                @Override
                public void onError(@Nullable RideError e) {
                    currentLocationProvider.disconnect();
                    connectionListener.onError(e);
                }
            });
        }
    }

    public void stopSendingLocations() {
        currentLocationProvider.disconnect();
        currentTrip = null;
        // Publish callbacks still in flight read this field when they fire, so after a stop their
        // results go to NO_OP.
        connectionListener = ConnectionListener.NO_OP;
    }

    /**
     * This disconnects only when the current user is not the trip's driver; a driver keeps
     * sending. The parameter hides the field of the same name, and neither the field nor the
     * listener is changed here.
     */
    public void stopSendingPassengerLocations(Trip currentTrip) {
        boolean shouldStopLocation = !currentTrip.isDriver(sessionManager.getCurrentUserId());
        if (shouldStopLocation) {
            currentLocationProvider.disconnect();
        }
    }

    /**
     * Receives results for each location publish, plus provider and fetch failures. NO_OP ignores
     * all three callbacks.
     */
    public interface ConnectionListener {
        ConnectionListener NO_OP = new ConnectionListener() {
            @Override public void onSuccess() {
            }

            @Override public void onError(Throwable throwable) {
            }

            @Override public void onConnectionFailed(ConnectionResult connectionResult) {
            }
        };

        void onSuccess();

        void onError(Throwable error);

        void onConnectionFailed(ConnectionResult connectionResult);
    }
}
