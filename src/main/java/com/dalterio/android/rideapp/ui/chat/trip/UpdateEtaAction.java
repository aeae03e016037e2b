/*
 * Sets a new ETA on the destination marker. The int is boxed to a non-null value, so the handler
 * always rewrites the text.
 */
package com.dalterio.android.rideapp.ui.chat.trip;

import rx.functions.Action1;

public class UpdateEtaAction implements Action1<TripMapHandler> {
	private final int eta;

	public UpdateEtaAction(int eta) {
		this.eta = eta;
	}

	@Override
	public void call(TripMapHandler tripMapHandler) {
		tripMapHandler.setDestinationMarkerEta(eta);
	}
}
