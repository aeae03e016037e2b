package com.dalterio.android.rideapp;

/**
 * Per-build-type hook that BuildTypeServiceModule builds around the application; this build type
 * adds nothing to it.
 */
public class AppController {

    private final RideApp application;

    public AppController(RideApp application) {
        this.application = application;
    }
}
