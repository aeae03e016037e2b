/*
 * Immutable PubNub event that reports a channel's status code and can carry a RideError. The
 * two-argument constructor stores an empty error and the three-argument one wraps the given error,
 * so hasErrors shows which constructor built the event. isConnected compares the stored status
 * against ChatClient.ChannelStatus.CONNECTED.
 */
package com.dalterio.android.rideapp.data.events;

import com.dalterio.android.rideapp.data.network.clients.ChatClient;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.utils.java.Optional;

public class ChannelEvent implements PubNubEvent {

    private final String channel;
    private final int channelStatus;
    private final Optional<RideError> error;

    public ChannelEvent(String channel, int channelStatus) {
        this.channel = channel;
        this.channelStatus = channelStatus;
        this.error = Optional.empty();
    }

    public ChannelEvent(String channel, int channelStatus, RideError rideError) {
        this.channel = channel;
        this.channelStatus = channelStatus;
        this.error = Optional.of(rideError);
    }

    public int channelStatus() {
        return channelStatus;
    }

    public boolean hasErrors() {
        return error.isPresent();
    }

    /**
     * Call this only after hasErrors returns true, because the Optional holds a value only when
     * the three-argument constructor built the event.
     */
    public RideError error() {
        return error.get();
    }

    // Status 2 marks a connected channel.
    public boolean isConnected() {
        return channelStatus == ChatClient.ChannelStatus.CONNECTED;
    }

    public String channel() {
        return channel;
    }
}
