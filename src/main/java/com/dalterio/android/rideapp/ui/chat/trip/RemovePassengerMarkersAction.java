/*
 * Hides the markers of a whole set of passengers on a TripMapHandler. A null set does nothing, and
 * the handler ignores ids that have no tracked marker.
 */
package com.dalterio.android.rideapp.ui.chat.trip;

import java.util.Set;

import rx.functions.Action1;

public class RemovePassengerMarkersAction implements Action1<TripMapHandler> {

	private final Set<String> passengerRemovedMarkers;

	public RemovePassengerMarkersAction(Set<String> pickedPassengers) {
		this.passengerRemovedMarkers = pickedPassengers;
	}

	@Override
	public void call(TripMapHandler tripMapHandler) {
		if (passengerRemovedMarkers != null) {
			for (String passengerId : passengerRemovedMarkers) {
				tripMapHandler.removePassengerMarker(passengerId);
			}
		}
	}
}
