// Stand-in for Google Play services' PlaceDetectionApi: the current place is the last known
// location, reverse-geocoded with the platform Geocoder.
package com.google.android.gms.location.places;

import android.location.Address;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PlaceDetectionApi {

    PlaceDetectionApi() {
    }

    /**
     * Gives one likelihood, or none when there is no last location or Geocoder finds no address
     * for it. A Geocoder failure gives a failed status. The filter is not used.
     */
    public PendingResult<PlaceLikelihoodBuffer> getCurrentPlace(GoogleApiClient client, Object filter) {
        return new PendingResult<>(() -> {
            List<PlaceLikelihood> likelihoods = new ArrayList<>();
            Location location = LocationServices.FusedLocationApi.getLastLocation(client);
            if (location == null) {
                return new PlaceLikelihoodBuffer(new Status(0, null), likelihoods);
            }
            try {
                List<Address> addresses = Places.getGeocoder(client.getContext())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    likelihoods.add(new PlaceLikelihood(new Place(latLng, addresses.get(0))));
                }
                return new PlaceLikelihoodBuffer(new Status(0, null), likelihoods);
            } catch (IOException e) {
                return new PlaceLikelihoodBuffer(new Status(13, e.getMessage()), likelihoods);
            }
        });
    }
}
