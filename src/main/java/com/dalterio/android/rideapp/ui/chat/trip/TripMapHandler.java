/*
 * Draws a trip on a Google Map: the encoded route becomes a polyline, the origin and destination
 * get circle markers, and the destination shows an ETA. Passengers with a location get avatar
 * markers, and the camera is fitted to everything drawn. The constructor configures and empties
 * the map, createMap draws from scratch, and refreshMap redraws while keeping the picked-passenger
 * set and the last ETA. The Action1 classes in this package call the public mutators, which assume
 * a successful createMap or refreshMap has already set the markers.
 */
package com.dalterio.android.rideapp.ui.chat.trip;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.models.ride.Trip;
import com.dalterio.android.rideapp.data.network.entities.api.AddressEntity;
import com.dalterio.android.rideapp.data.network.entities.api.Passenger;
import com.dalterio.android.rideapp.ui.chat.PassengerMapAvatar;
import com.dalterio.android.rideapp.utils.PermissionUtils;
import com.dalterio.android.rideapp.utils.TimeUtils;
import com.dalterio.android.rideapp.utils.ViewUtil;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class TripMapHandler {

	private final Context context;
	private final Resources resources;
	private final Picasso picasso;
	private final GoogleMap googleMap;
	private final Trip trip;
	private final GoogleMap.OnMapClickListener mapClickListener;

	private final View destinationMarkerView;
	private final View passengerMarkerView;
	private final View tripEndedMarkerView;

	private Polyline polyline;
	private Marker originMarker;
	private Marker destinationMarker;
	/**
	 * Passenger markers keyed by user id, so removePassengerMarker can find and delete one.
	 */
	private Map<String, Marker> currentPassengerMarkers = new WeakHashMap<>();
	/**
	 * Ids whose markers were removed. addPassengerMarkers skips these ids, so a redraw does not
	 * bring those passengers back.
	 */
	private Set<String> currentPickedPassengers = new HashSet<>();
	/**
	 * The last non-null ETA passed to setDestinationMarkerEta, reused by refreshMap.
	 */
	private Integer currentDuration;


	public TripMapHandler(
	      Context context, Picasso picasso, GoogleMap googleMap, Trip trip, View destinationMarkerView,
	      View passengerMarkerView, View tripEndedMarkerView, GoogleMap.OnMapClickListener mapClickListener) {

		this.context = context;
		this.resources = context.getResources();
		this.picasso = picasso;
		this.googleMap = googleMap;
		this.trip = trip;
		this.destinationMarkerView = destinationMarkerView;
		this.passengerMarkerView = passengerMarkerView;
		this.tripEndedMarkerView = tripEndedMarkerView;
		this.mapClickListener = mapClickListener;
		setupMap();
	}

	public void createMap() {
		// clear() empties the picked set and the stored ETA, so every passenger with a location
		// shows again and the trip's own duration is used.
		clear();
		if (addMapElements()) {
			setDestinationMarkerEta(trip.duration());
			addPassengerMarkers(trip.passengers());
			moveCameraToRouteBounds(polyline, originMarker, destinationMarker);
		}
	}

	/**
	 * Re-draw the Map so new etas and markers can be displayed;
	 */
	public void refreshMap() {
		if (googleMap != null) {
			// Only the map drawing is wiped here, not the tracking fields as clear() does. Picked
			// passengers stay hidden, and the ETA comes from currentDuration.
			googleMap.clear();
			if (addMapElements()) {
				setDestinationMarkerEta(currentDuration);
				addPassengerMarkers(trip.passengers());
				moveCameraToRouteBounds(polyline, originMarker, destinationMarker);
			}
		}
	}

	/**
	 * Returns true only when a route exists and both end markers were added. With no route,
	 * nothing is drawn and the fields keep their previous values.
	 */
	private boolean addMapElements() {
		boolean drawed = false;
		String route = trip.route();
		if (route != null) {
			PolylineOptions polylineOptions = polylineOptionsFromRoute(route);
			polyline = addPolyline(polylineOptions);

			AddressEntity origin = trip.origin();
			originMarker = addOriginMarker(origin);

			AddressEntity destination = trip.destination();
			destinationMarker = addDestinationMarker(destination);
			drawed = originMarker != null && destinationMarker != null;
		}
		return drawed;
	}

	/**
	 * A null duration keeps whatever text the view already shows and only re-renders it into the
	 * icon. destinationMarker must already exist.
	 */
	public void setDestinationMarkerEta(Integer duration) {
		if (duration != null) {
			currentDuration = duration;
			int minutesLeft = TimeUtils.getTripDurationInMinutes(currentDuration);
			TextView textView = (TextView) destinationMarkerView.findViewById(R.id.chat_map_eta_marker_text);
			textView.setText(String.valueOf(minutesLeft));
		}
		// The view is re-rendered on every call because a marker icon is a bitmap snapshot and
		// does not follow later changes to the view.
		destinationMarker.setIcon(BitmapDescriptorFactory.fromBitmap(ViewUtil.getBitmapFromView(destinationMarkerView)));
	}

	private void moveCameraToRouteBounds(Polyline polyline, Marker originMarker, Marker destinationMarker) {
		LatLngBounds bounds = buildMapBounds(polyline, originMarker, destinationMarker);
		int padding = resources.getDimensionPixelSize(R.dimen.map_padding);
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding);
		googleMap.moveCamera(cameraUpdate);
	}

	private Marker addDestinationMarker(AddressEntity destination) {
		// Without an explicit destination, the last decoded route point is used. An empty route
		// gives no marker, so addMapElements reports failure.
		if (destination == null) {
			LatLng last = getDestination(polyline);
			destination = createLocation(last);
		}
		return addMarker(destination);
	}

	private Marker addOriginMarker(AddressEntity origin) {
		if (origin == null) {
			LatLng first = getOrigin(polyline);
			origin = createLocation(first);
		}
		return addMarker(origin);
	}

	@NonNull
	private LatLngBounds buildMapBounds(Polyline polyline, Marker originMarker, Marker destinationMarker) {
		// Both markers are always included, so the builder never builds from zero points. Route
		// points widen the box where the path bends outside its endpoints: endpoints at latitudes
		// 1 and 2 with a route point at 3 give a box from 1 to 3.
		LatLngBounds.Builder builder = LatLngBounds.builder()
		                                           .include(originMarker.getPosition())
		                                           .include(destinationMarker.getPosition());

		for (LatLng latLng : polyline.getPoints()) {
			builder.include(latLng);
		}
		return builder.build();
	}

	private GoogleMap setupMap() {
		clear();
		// setMyLocationEnabled requires the location permission, so it is called only when that
		// permission is held.
		if (PermissionUtils.haveFineLocation(context)) {
			googleMap.setMyLocationEnabled(false);
		}
		googleMap.setOnMapClickListener(mapClickListener);
		return googleMap;
	}


	private PolylineOptions polylineOptionsFromRoute(String route) {
		PolylineOptions polylineOptions = new PolylineOptions();
		// PolyUtil.decode reads the encoded polyline format, and surrounding whitespace is trimmed
		// first.
		List<LatLng> latLngs = PolyUtil.decode(route.trim());
		polylineOptions.addAll(latLngs);
		polylineOptions.width(resources.getDimension(R.dimen.map_route_width));
		polylineOptions.color(resources.getColor(R.color.map_blue));
		return polylineOptions;
	}

	private AddressEntity createLocation(LatLng latLng) {
		if (latLng == null) {
			return null;
		}
		AddressEntity address = new AddressEntity();
		address.lat = latLng.latitude;
		address.lng = latLng.longitude;
		return address;
	}

	private MarkerOptions markerOptionsFromLocation(AddressEntity location) {
		MarkerOptions markerOptions = new MarkerOptions();
		if (location != null) {
			markerOptions.position(new LatLng(location.lat, location.lng));
			markerOptions.anchor(0.53f, 0.75f);
			// Passenger markers also start with this circle icon until drawPassengerMarker
			// replaces it.
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_circle));
		}

		return markerOptions;
	}

	private void addPassengerMarkers(List<Passenger> passengers) {
		if (passengers != null) {
			for (Passenger passenger : passengers) {
				// Skips passengers who have no location or have already been picked up.
				if (passenger.location != null && !currentPickedPassengers.contains(passenger.user.id)) {
					MarkerOptions options = markerOptionsFromLocation(passenger.location);
					Marker marker = googleMap.addMarker(options);
					// The marker is tracked before its icon is drawn, so a pickup that arrives
					// while the avatar is still loading can still remove it.
					if (marker != null) {
						currentPassengerMarkers.put(passenger.user.id, marker);
						drawPassengerMarker(passenger, marker);
					}
				}
			}
		}
	}

	private void drawPassengerMarker(Passenger passenger, Marker marker) {
		// Creates a new PassengerMapAvatar per marker. All of them draw into the shared
		// passengerMarkerView, so each icon is a snapshot of that view at draw time.
		new PassengerMapAvatar(trip, picasso).drawMarker(passengerMarkerView, passenger, marker);
	}

	private void drawHouseMarker(Marker marker) {
		marker.setIcon(BitmapDescriptorFactory.fromBitmap(ViewUtil.getBitmapFromView(passengerMarkerView)));
	}

	private Polyline addPolyline(PolylineOptions polylineOptions) {
		return googleMap.addPolyline(polylineOptions);
	}

	private LatLng getOrigin(Polyline polyline) {
		return polyline.getPoints().size() > 0 ? polyline.getPoints().get(0) : null;
	}

	private Marker addMarker(AddressEntity location) {
		return location != null ? googleMap.addMarker(markerOptionsFromLocation(location)) : null;
	}

	private LatLng getDestination(Polyline polyline) {
		return polyline.getPoints().size() > 0 ? polyline.getPoints().get(polyline.getPoints().size() - 1) : null;
	}

	public Marker getOriginMarker() {
		return originMarker;
	}

	public void setTripEndedMarker() {
		// Replaces the ETA icon. A later refreshMap or setDestinationMarkerEta call puts the ETA
		// icon back.
		destinationMarker.setIcon(BitmapDescriptorFactory.fromBitmap(ViewUtil.getBitmapFromView(tripEndedMarkerView)));
	}

	public void removePassengerMarker(String passengerId) {
		// Only tracked markers are removed and recorded, so an unknown id or a repeated id has no
		// effect.
		if (currentPassengerMarkers.containsKey(passengerId)) {
			Marker marker = currentPassengerMarkers.get(passengerId);
			currentPassengerMarkers.remove(passengerId);
			marker.remove();
			currentPickedPassengers.add(passengerId);
		}
	}

	/**
	 * Returns the live set, not a copy. clear() swaps in a new set, so a reference taken earlier
	 * stops reflecting later pickups.
	 */
	public Set<String> getCurrentPickedPassengers() {
		return currentPickedPassengers;
	}

	public void clear() {
		if (googleMap != null) {
			googleMap.clear();
		}
		polyline = null;
		originMarker = null;
		destinationMarker = null;
		currentPassengerMarkers = new WeakHashMap<>();
		currentPickedPassengers = new HashSet<>();
		currentDuration = null;
	}
}
