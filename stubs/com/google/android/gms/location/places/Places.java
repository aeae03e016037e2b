// Stand-in for Google Play services' Places.
package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Geocoder;

import com.google.android.gms.common.api.Api;

public final class Places {
    public static final Api PLACE_DETECTION_API = new Api("Places.PLACE_DETECTION_API");
    public static final PlaceDetectionApi PlaceDetectionApi = new PlaceDetectionApi();

    private static Context geocoderContext;
    private static Geocoder geocoder;

    private Places() {
    }

    /**
     * The one Geocoder the stand-in place lookups use, per application, so that a test can give
     * it results (Robolectric keeps Geocoder results per instance).
     */
    public static synchronized Geocoder getGeocoder(Context context) {
        Context application = context.getApplicationContext();
        if (geocoder == null || geocoderContext != application) {
            geocoderContext = application;
            geocoder = new Geocoder(application);
        }
        return geocoder;
    }
}
