/*
 * Pushes the device's position, as a LatLng, to a single Listener through the Google Play services
 * fused location API. connect(listener) stores the listener and starts the client connection.
 * onConnected then checks permission and providers, records the outcome in preferences, delivers
 * the cached last fix if there is one, and subscribes for ongoing updates. Every fix passes
 * through handleNewLocation, which stores it and forwards it. Call connect before any callback can
 * arrive, because the callbacks use listener without a null check; disconnect removes the updates
 * and tears the client down.
 */
package com.dalterio.android.rideapp.data.managers;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.utils.ApiUtils;
import com.dalterio.android.rideapp.utils.PermissionUtils;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

import timber.log.Timber;

public class CurrentLocationProvider implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, LocationListener {

  /**
   * The update cadence aims for one fix every 15000 ms. Fixes obtained for other clients may
   * arrive as often as every 1000 ms. A fix that has moved less than 20 metres from the previous
   * one is not delivered.
   */
  private static final long LOCATION_INTERVAL = 15000L;
  private static final long LOCATION_FASTEST_INTERVAL = 1000L;
  private static final float LOCATION_SMALLEST_DISPLACEMENT = 20f;

  private final Context context;
  private final PreferenceHelper preferenceHelper;
  private final LocationManager locationManager;
  private final GoogleApiClient googleApiClient;
  private final LocationRequest locationRequest;

  private Listener listener;

  private LatLng currentLocation;

  public interface Listener {

    void onLocationChanged(LatLng latLng);

    void onConnectionFailed(ConnectionResult connectionResult);

    void onError(RideError rideError);
  }

  public CurrentLocationProvider(final Context context,
      final PreferenceHelper preferenceHelper,
      final LocationManager locationManager) {
    this.context = context;
    this.preferenceHelper = preferenceHelper;
    this.locationManager = locationManager;

    // The client is built once and registers this provider for both connection callbacks, so the
    // same client is reused across connect and disconnect cycles.
    googleApiClient = new GoogleApiClient.Builder(context)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(LocationServices.API)
        .build();

    locationRequest =
        LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(LOCATION_INTERVAL)
            .setFastestInterval(LOCATION_FASTEST_INTERVAL)
            .setSmallestDisplacement(LOCATION_SMALLEST_DISPLACEMENT);
  }

  /**
   * The client calls this only after connect() succeeds, and updates can only be requested on a
   * connected client.
   */
  @Override public void onConnected(final Bundle bundle) {
    startLocationUpdates();
  }

  private void startLocationUpdates() {
    boolean locationEnabled = true;
    // Only on API 23 and above is location treated as disabled: either fine location is not
    // granted, or neither GPS nor network is on. For example, permission granted, GPS off and
    // network on gives enabled. Below 23 the flag stays true whatever the provider state.
    if (ApiUtils.isAtLeast23() && (!PermissionUtils.haveFineLocation(context)
        || (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(
        LocationManager.NETWORK_PROVIDER)))) {
      locationEnabled = false;
    }

    // The flag is written on every connection, including false, so the stored value reflects the
    // latest check.
    preferenceHelper.setLocationEnabledAtTripStart(locationEnabled);

    if (locationEnabled) {
      // getLastLocation returns null when no fix is cached. In that case the listener hears
      // nothing until the first requested update arrives.
      Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
      if (lastLocation != null) {
        handleNewLocation(lastLocation);
      }

      LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest,
          this);
    }
  }

  @Override public void onConnectionSuspended(final int cause) {

  }

  @Override public void onLocationChanged(final Location location) {
    handleNewLocation(location);
  }

  /**
   * A resolvable failure is passed through unchanged so the listener can start the resolution. Any
   * other failure is logged and reported as a RideError built from its error code and message.
   */
  @Override public void onConnectionFailed(@NonNull final ConnectionResult connectionResult) {
    if (connectionResult.hasResolution()) {
      listener.onConnectionFailed(connectionResult);
    } else {
      Timber.e("Location services connection failed (%s): %s", connectionResult.getErrorCode(),
          connectionResult.getErrorMessage());
      listener.onError(new RideError(connectionResult.getErrorCode(), connectionResult.getErrorMessage()));
    }
  }

  /**
   * Only latitude and longitude are kept; the Location's other fields are dropped before the
   * listener sees the fix.
   */
  private void handleNewLocation(final Location location) {
    final double currentLatitude = location.getLatitude();
    final double currentLongitude = location.getLongitude();

    currentLocation = new LatLng(currentLatitude, currentLongitude);

    listener.onLocationChanged(currentLocation);
  }

  /**
   * The listener must be assigned before connect() because the connection callbacks call it.
   */
  public void connect(Listener listener) {
    this.listener = listener;
    googleApiClient.connect();
  }

  public void disconnect() {
    // Update removal needs a connected client. A connection still in progress is cancelled too.
    if (googleApiClient.isConnected()) {
      LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
    }
    googleApiClient.disconnect();
    Timber.d("CurrentLocationProvider#disconnect");
  }
}
