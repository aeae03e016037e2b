/*
 * Shows one trip on a full-screen map and keeps it updated from chat messages. onCreate injects
 * dependencies and reads the trip id and the already picked-up passengers from the arguments.
 * onViewCreated adds marker views to the map's root view, loads the trip, and passes a map-ready
 * callback to getMapAsync. It keeps that callback's BehaviorSubject of TripMapHandler, and every
 * public update method subscribes to it with nulls filtered out, so an update applies to the
 * handler once one is emitted. Until the trip has loaded the subject is null and the updates are
 * dropped. All subscriptions share one composite that is cleared with the view.
 */
package com.dalterio.android.rideapp.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.models.ride.Trip;
import com.dalterio.android.rideapp.data.network.callbacks.GoogleMapsReadyCallback;
import com.dalterio.android.rideapp.data.network.entities.api.AddressEntity;
import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.data.network.gateway.TripGateway;
import com.dalterio.android.rideapp.ui.chat.trip.ChangeOriginMarkerPositionAction;
import com.dalterio.android.rideapp.ui.chat.trip.PickupPassengerAction;
import com.dalterio.android.rideapp.ui.chat.trip.RemovePassengerMarkersAction;
import com.dalterio.android.rideapp.ui.chat.trip.TripMapHandler;
import com.dalterio.android.rideapp.ui.chat.trip.UpdateEtaAction;
import com.dalterio.android.rideapp.utils.rx.operators.NullFilter;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class ChatFullscreenMapFragment extends SupportMapFragment {

  /**
   * Each key is used twice: in the arguments bundle built by newInstance and in the saved state
   * written by onSaveInstanceState.
   */
  @NonNull private static final String ARG_TRIP_ID = "tripId";
  @NonNull private static final String ARG_PASSENGERS = "passengers";
  /**
   * Holds every Rx subscription this fragment starts; onDestroyView clears it so no callback
   * touches a destroyed view.
   */
  @NonNull private CompositeSubscription compositeSubscription;
  @Inject Picasso picasso;
  @Inject TripGateway tripGateway;
  /**
   * Passengers already picked up, whose markers must not show; it grows in pickupTripPassenger and
   * is saved so a rebuilt map can remove those markers again.
   */
  @NonNull private Set<String> pickedPassengers = new HashSet<>();
  /**
   * Null until the trip has loaded in onViewCreated; each update method checks it and silently
   * does nothing while it is null.
   */
  @Nullable private BehaviorSubject<TripMapHandler> tripMapHandlerBehaviorSubject;
  private String tripId;
  private OnFragmentInteractionListener listener;
  /**
   * Full-size overlay added over the map; endTrip makes it visible.
   */
  private ViewGroup tripEndedPartial;

  public ChatFullscreenMapFragment() {
    compositeSubscription = new CompositeSubscription();
  }

  /**
   * The set is cast to HashSet to store it as Serializable, so callers must pass a HashSet or the
   * cast throws ClassCastException.
   */
  public static ChatFullscreenMapFragment newInstance(@NonNull String tripId,
      @NonNull Set<String> pickedPassengers) {
    ChatFullscreenMapFragment fragment = new ChatFullscreenMapFragment();
    Bundle args = new Bundle();
    args.putString(ARG_TRIP_ID, tripId);
    args.putSerializable(ARG_PASSENGERS, (HashSet<String>) pickedPassengers);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ((RideApp) getActivity().getApplication()).getAppComponent().inject(this);
    if (getArguments() != null) {
      tripId = getArguments().getString(ARG_TRIP_ID);
      pickedPassengers = (HashSet<String>) getArguments().getSerializable(ARG_PASSENGERS);
    }
  }

  @Override public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The marker views are attached to this root view as children, and the white background shows
    // behind the map until it has loaded.
    view.setBackgroundColor(getResources().getColor(android.R.color.white));

    final LayoutInflater inflater = LayoutInflater.from(getContext());
    // Marker views are inflated into the root so they have real layout params and a parent; the
    // map callback receives them to draw its markers.
    final FrameLayout arrivalMarkerView =
        inflateLayout(inflater, R.layout.partial_chat_map_eta_marker, (ViewGroup) view);

    final FrameLayout tripEndedMarkerView =
        inflateLayout(inflater, R.layout.partial_chat_map_trip_ended_marker, (ViewGroup) view);

    tripEndedPartial = (LinearLayout) inflater.inflate(R.layout.partial_trip_ended, (ViewGroup) view, false);

    tripEndedPartial.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

    ((ViewGroup)view).addView(tripEndedPartial);

    // The trip is fetched on the io scheduler, but results arrive on the main thread because the
    // callback inflates views and calls getMapAsync.
    Subscription tripSubscription = tripGateway.getTrip(tripId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Trip>() {
          @Override public void call(Trip trip) {
            // The passenger marker layout depends on the trip, so it can only be inflated once the
            // trip is known.
            PassengerMapAvatar passengerMapAvatar = new PassengerMapAvatar(trip);
            FrameLayout passengerMarkerView = inflateLayout(inflater,
                passengerMapAvatar.getPassengerMapLayoutId(), (ViewGroup) view);

            GoogleMapsReadyCallback mapsReadyCallback =
                new GoogleMapsReadyCallback(getContext(), picasso, trip, arrivalMarkerView,
                    passengerMarkerView, tripEndedMarkerView, new GoogleMap.OnMapClickListener() {
                  @Override public void onMapClick(LatLng latLng) {
                    //Do nothing. Map clicks are ignored
                  }
                });

            // The map arrives later, but the subject is taken from the callback right away;
            // updates subscribed before the map is ready wait on it.
            getMapAsync(mapsReadyCallback);

            tripMapHandlerBehaviorSubject =
                mapsReadyCallback.getTripMapHandlerBehaviorSubject();

            // This must run after the subject is assigned, because removePassengerMarkers does
            // nothing while the subject is null.
            removePassengerMarkers();
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            // A failed trip load reports the generic friendly message rather than the raw error,
            // which is only logged.
            listener.onChatFullscreenMapFragmentError(
                getString(R.string.friendly_unknown_error_message));
            Timber.e(throwable, "ChatFullscreenMapFragment#getTrip");
          }
        });

    addToCompositeSubscription(tripSubscription);
  }

  private void removePassengerMarkers() {
    // Both conditions matter: with no picked passengers there is nothing to remove, and without a
    // subject there is no map yet.
    if (!pickedPassengers.isEmpty() && tripMapHandlerBehaviorSubject != null) {
      Subscription subscription =
          tripMapHandlerBehaviorSubject.filter(new NullFilter())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new RemovePassengerMarkersAction(pickedPassengers), new Action1<Throwable>() {
                @Override public void call(Throwable throwable) {
                  listener.onChatFullscreenMapFragmentError(new RideError(throwable));
                }
              });

      addToCompositeSubscription(subscription);
    }
  }

  public void updateTripDriverLocation(ChatMessage driverLocationMessage) {
    if (tripMapHandlerBehaviorSubject != null) {
      // The new driver position comes from the message attributes and is applied to the origin
      // marker.
      final AddressEntity location = driverLocationMessage.attributes.location;
      Subscription subscription =
          tripMapHandlerBehaviorSubject.filter(new NullFilter())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new ChangeOriginMarkerPositionAction(location), new Action1<Throwable>() {
                @Override public void call(Throwable throwable) {
                  listener.onChatFullscreenMapFragmentError(new RideError(throwable));
                }
              });

      addToCompositeSubscription(subscription);
    }
  }

  public void pickupTripPassenger(ChatMessage passengerPickupMessage) {
    if (tripMapHandlerBehaviorSubject != null) {
      final String passengerId = passengerPickupMessage.attributes.passenger;
      // The id is recorded before subscribing, so saved state and later map rebuilds include it
      // even if the handler has not arrived yet.
      pickedPassengers.add(passengerId);

      Subscription subscription =
          tripMapHandlerBehaviorSubject.filter(new NullFilter())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io())
              .subscribe(new PickupPassengerAction(passengerId), new Action1<Throwable>() {
                @Override public void call(Throwable throwable) {
                  listener.onChatFullscreenMapFragmentError(new RideError(throwable));
                }
              });

      addToCompositeSubscription(subscription);
    }
  }

  public void updateTripEta(ChatMessage etaUpdateMessage) {
    if (tripMapHandlerBehaviorSubject != null) {
      // The ETA is converted to an int here, on the caller's thread, before any subscription is
      // made.
      final int eta = Integer.valueOf(etaUpdateMessage.attributes.eta);

      Subscription subscription = tripMapHandlerBehaviorSubject.filter(new NullFilter())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .subscribe(new UpdateEtaAction(eta), new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
              listener.onChatFullscreenMapFragmentError(new RideError(throwable));
            }
          });

      addToCompositeSubscription(subscription);
    }
  }

  public void endTrip(ChatMessage tripEndedMessage) {
    if (tripMapHandlerBehaviorSubject != null) {
      // The message content is not read; any trip-ended message switches the map to its ended
      // marker and shows the overlay.
      Subscription subscription =
          tripMapHandlerBehaviorSubject.filter(new NullFilter())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Action1<TripMapHandler>() {
                @Override public void call(TripMapHandler tripMapHandler) {
                  tripMapHandler.setTripEndedMarker();
                  tripEndedPartial.setVisibility(View.VISIBLE);
                }
              }, new Action1<Throwable>() {
                @Override public void call(Throwable throwable) {
                  listener.onChatFullscreenMapFragmentError(new RideError(throwable));
                }
              });

      addToCompositeSubscription(subscription);
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // clear() unsubscribes everything but keeps the composite usable, so updates for a new view
    // can still be added.
    compositeSubscription.clear();
  }

  /**
   * The host activity must implement OnFragmentInteractionListener, otherwise attaching fails at
   * once with a RuntimeException.
   */
  @Override public void onAttach(Context activity) {
    super.onAttach(activity);
    if (activity instanceof OnFragmentInteractionListener) {
      listener = (OnFragmentInteractionListener) activity;
    } else {
      throw new RuntimeException(
          activity.toString() + " must implement OnFragmentInteractionListener");
    }
  }

  @Override public void onDetach() {
    super.onDetach();
    // Dropping the reference after detach stops the fragment from holding on to the activity.
    listener = null;
  }

  /**
   * The trip id and the passengers picked up so far are saved so that onActivityCreated can
   * restore them after recreation.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(ARG_TRIP_ID, tripId);
    outState.putSerializable(ARG_PASSENGERS, (HashSet<String>) pickedPassengers);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // On recreation the saved values replace those read from the arguments in onCreate, including
    // passengers picked up after the fragment was created.
    if (savedInstanceState != null) {
      tripId = savedInstanceState.getString(ARG_TRIP_ID);
      pickedPassengers = (HashSet<String>) savedInstanceState.getSerializable(ARG_PASSENGERS);
    }
  }

  /**
   * Null subscriptions are skipped. If the composite were already unsubscribed, adding would be
   * pointless, so the new subscription is ended at once; clear() in onDestroyView does not put it
   * in that state.
   */
  private void addToCompositeSubscription(Subscription subscription) {
    if (subscription != null) {
      if (compositeSubscription.isUnsubscribed()) {
        subscription.unsubscribe();
      } else {
        compositeSubscription.add(subscription);
      }
    }
  }

  /**
   * The parent is passed only so the layout gets proper params, with attachToRoot false; the view
   * is then sized to wrap its content and added by hand.
   */
  @NonNull private FrameLayout inflateLayout(LayoutInflater inflater, int partial, ViewGroup viewGroup) {
    FrameLayout frameLayout =
        (FrameLayout) inflater.inflate(partial, viewGroup, false);
    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT));
    viewGroup.addView(frameLayout);
    return frameLayout;
  }

  /**
   * There are two error overloads: a ready-to-show string for a failed trip load, and a RideError
   * wrapping failures from map handler actions.
   */
  public interface OnFragmentInteractionListener {
    void onChatFullscreenMapFragmentError(@NonNull String errorMessage);

    void onChatFullscreenMapFragmentError(@NonNull RideError error);
  }
}
