/*
 * Hides one passenger's map marker as an Rx Action1. The handler then records the id, so later
 * redraws skip that passenger.
 */
package com.dalterio.android.rideapp.ui.chat.trip;

import rx.functions.Action1;

public class PickupPassengerAction implements Action1<TripMapHandler> {
	private final String passengerId;

	public PickupPassengerAction(String passengerId) {
		this.passengerId = passengerId;
	}

	@Override
	public void call(TripMapHandler tripMapHandler) {
		tripMapHandler.removePassengerMarker(passengerId);
	}
}
