// Stand-in for Google Play services' PlaceLikelihood: one candidate for where the device is.
package com.google.android.gms.location.places;

public final class PlaceLikelihood {
    private final Place place;

    public PlaceLikelihood(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
