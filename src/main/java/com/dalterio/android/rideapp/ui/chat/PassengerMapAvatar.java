/*
 * Sets a map marker's icon to either a house image or a circular passenger photo, depending on
 * whether the trip is inbound home. Callers pick the layout with getPassengerMapLayoutId, inflate
 * it into a view, and hand that view to drawMarker. drawMarker renders the view into a bitmap and
 * sets it as the marker icon, after first loading the photo for the passenger case.
 */
package com.dalterio.android.rideapp.ui.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.models.ride.Trip;
import com.dalterio.android.rideapp.data.network.entities.api.Passenger;
import com.dalterio.android.rideapp.ui.common.CircleTransform;
import com.dalterio.android.rideapp.utils.ViewUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import timber.log.Timber;

public class PassengerMapAvatar {

	private final Trip trip;
	private final Picasso picasso;

	public PassengerMapAvatar(Trip trip, Picasso picasso) {
		this.trip = trip;
		this.picasso = picasso;
	}

	/**
	 * Leaves picasso null, so this instance can only draw inbound-home trips. For any other trip,
	 * drawMarker dereferences picasso.
	 */
	public PassengerMapAvatar(Trip trip) {
		this.trip = trip;
		this.picasso = null;
	}

	@LayoutRes
	public int getPassengerMapLayoutId() {
		// This choice must match the branch in drawMarker, because the avatar path looks up
		// chat_map_passenger_marker_image in the view it is given.
		return trip.isInboundHome() ? R.layout.partial_chat_map_house_marker : R.layout.partial_chat_map_passenger_marker;
	}

	public void drawMarker(View passengerMarkerView, Passenger passenger, Marker marker) {
		if (trip.isInboundHome()) {
			drawHouseMarker(passengerMarkerView, marker);
		} else {
			drawAvatarMarker(passengerMarkerView, passenger, marker);
		}
	}

	/**
	 * Loading is asynchronous, so the marker keeps its current icon until Picasso delivers the
	 * circle-cropped bitmap. On failure only an error is logged, and the old icon stays.
	 */
	private void drawAvatarMarker(View passengerMarkerView, Passenger passenger, Marker marker) {
		picasso
		      .load(passenger.user.avatarUrl)
		      .transform(new CircleTransform())
		      .noFade()
		      .noPlaceholder()
		      .into(new Target() {
			      @Override
			      public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				      ImageView markerImageView = (ImageView) passengerMarkerView.findViewById(R.id.chat_map_passenger_marker_image);
				      markerImageView.setImageBitmap(bitmap);
				      marker.setIcon(BitmapDescriptorFactory.fromBitmap(ViewUtil.getBitmapFromView(passengerMarkerView)));
			      }

			      @Override
			      public void onBitmapFailed(Drawable errorDrawable) {
				      Timber.e("drawPassengerMarker#onBitmapFailed");
			      }

			      @Override
			      public void onPrepareLoad(Drawable placeHolderDrawable) {
			      }
		      });
	}

	private void drawHouseMarker(View passengerMarkerView, Marker marker) {
		marker.setIcon(BitmapDescriptorFactory.fromBitmap(ViewUtil.getBitmapFromView(passengerMarkerView)));
	}
}
