/*
 * Empty marker interface that groups the event types coming from PubNub, so they can be handled as
 * one type.
 */
package com.dalterio.android.rideapp.data.events;

public interface PubNubEvent {
}
