/*
 * Geocodes a text query or a latitude/longitude pair with Android's Geocoder. Each request is a
 * GoogleMapsCall, and enqueue runs it on an AsyncTask. The background step does a name search when
 * the query is non-empty and a reverse lookup otherwise. The address list or the error then
 * reaches a RideCallback on the main thread, and cancel reports a cancellation error instead.
 */
package com.dalterio.android.rideapp.data.network.clients;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dalterio.android.rideapp.data.network.callbacks.RideCallback;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

public final class GoogleMapsClient {

  /**
   * At most five addresses per lookup.
   */
  private static final int MAX_RESULTS = 5;

  private final Geocoder geocoder;

  public GoogleMapsClient(Context ctx) {
    geocoder = new Geocoder(ctx);
  }

  public GoogleMapsCall getResultsForLocation(double latitude, double longitude) {
    // A null query sends the task down the reverse-lookup path.
    return getResultsForQuery(null, latitude, longitude);
  }

  public GoogleMapsCall getResultsForQuery(String query) {
    // The zero coordinates are used only if the query is empty, in which case the lookup runs at
    // latitude 0, longitude 0.
    return getResultsForQuery(query, 0, 0);
  }

  public GoogleMapsCall getResultsForQuery(String query, double latitude, double longitude) {
    return new GoogleMapsCall(query, latitude, longitude);
  }

  public class GoogleMapsCall {
    private final String query;
    private final double latitude;
    private final double longitude;
    private GoogleMapsTask task;
    private RideCallback<List<Address>> callback;

    public GoogleMapsCall(String query, double latitude, double longitude) {
      this.query = query;
      this.latitude = latitude;
      this.longitude = longitude;
    }

    /**
     * Creates a new task each time, since an AsyncTask can execute only once. The callback is
     * stored before execute so that the task finds it when it posts.
     */
    public void enqueue(RideCallback<List<Address>> callback) {
      task = new GoogleMapsTask();
      this.callback = callback;
      task.execute(this);
    }

    /**
     * A cancelled task calls onCancelled instead of onPostExecute.
     */
    public void cancel() {
      if (task != null && !task.isCancelled()) {
        task.cancel(true);
      }
    }
  }

  private class GoogleMapsTask extends AsyncTask<GoogleMapsCall, Long, List<Address>> {
    private GoogleMapsCall call;
    private IOException error;

    /**
     * An IOException is logged and kept, and onPostExecute then passes it to onError.
     */
    @Override protected List<Address> doInBackground(GoogleMapsCall... call) {
      // With no call given, call stays null, so none of the callbacks fire.
      if (call.length <= 0) {
        return null;
      }
      this.call = call[0];
      List<Address> addresses = null;
      try {
        if (!TextUtils.isEmpty(this.call.query)) {
          Timber.v("searching for " + this.call.query);
          addresses = geocoder.getFromLocationName(this.call.query, MAX_RESULTS);
        } else {
          addresses = geocoder.getFromLocation(this.call.latitude, this.call.longitude, MAX_RESULTS);
        }
      } catch (IOException e) {
        Timber.e(e, "Could not get location from Google Maps - GoogleMapsTask#doInBackground");
        error = e;
      }
      return addresses;
    }

    @Override protected void onPostExecute(List<Address> addresses) {
      if (call != null && call.callback != null) {
        // A stored IOException takes precedence; otherwise the list, possibly null or empty, goes
        // to onSuccess.
        if (error != null) {
          call.callback.onError(new RideError(error));
        } else {
          call.callback.onSuccess(addresses);
        }
      }
    }

    /**
     * Both onCancelled overloads send the same "Canceled" error.
     */
    @Override protected void onCancelled(List<Address> addresses) {
      if (call != null && call.callback != null) {
        call.callback.onError(new RideError("Canceled"));
      }
    }

    @Override protected void onCancelled() {
      if (call != null && call.callback != null) {
        call.callback.onError(new RideError("Canceled"));
      }
    }
  }
}
