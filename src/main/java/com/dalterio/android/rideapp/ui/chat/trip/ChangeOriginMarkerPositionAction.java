/*
 * Moves the origin marker already on a TripMapHandler's map to a new coordinate, wrapped as an Rx
 * Action1. The handler must have drawn its map first, because getOriginMarker returns null before
 * that.
 */
package com.dalterio.android.rideapp.ui.chat.trip;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.dalterio.android.rideapp.data.network.entities.api.AddressEntity;

import rx.functions.Action1;

public class ChangeOriginMarkerPositionAction implements Action1<TripMapHandler> {

	private final AddressEntity location;

	public ChangeOriginMarkerPositionAction(AddressEntity location) {
		this.location = location;
	}

	@Override
	public void call(TripMapHandler tripMapHandler) {
		Marker originMarker = tripMapHandler.getOriginMarker();
		originMarker.setPosition(new LatLng(location.lat, location.lng));
	}
}
