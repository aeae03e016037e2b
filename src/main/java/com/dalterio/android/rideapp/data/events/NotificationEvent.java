/*
 * Immutable PubNub event that holds a ChatMessage together with its channel name and returns the
 * message through message().
 */
package com.dalterio.android.rideapp.data.events;

import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;

public class NotificationEvent implements PubNubEvent {

    private final ChatMessage message;
    private final String channel;

    public NotificationEvent(ChatMessage message, String channel) {
        this.message = message;
        this.channel = channel;
    }

    public ChatMessage message() {
        return message;
    }
}
