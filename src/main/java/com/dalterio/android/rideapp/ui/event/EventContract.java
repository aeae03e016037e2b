/*
 * An empty contract interface that EventService implements; it declares no methods.
 */
package com.dalterio.android.rideapp.ui.event;

public interface EventContract {

    interface Service {

    }
}
