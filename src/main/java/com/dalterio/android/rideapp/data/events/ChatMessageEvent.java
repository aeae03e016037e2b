/*
 * Immutable PubNub event that pairs a received ChatMessage with the channel it arrived on. Both
 * values are stored as given, with no null checks.
 */
package com.dalterio.android.rideapp.data.events;

import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;

public class ChatMessageEvent implements PubNubEvent {

    private final String channel;
    private final ChatMessage chatMessage;

    public ChatMessageEvent(String channel, ChatMessage chatMessage) {
        this.channel = channel;
        this.chatMessage = chatMessage;
    }

    public ChatMessage message() {
        return chatMessage;
    }

    public String channel() {
        return channel;
    }
}
