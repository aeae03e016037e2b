package com.dalterio.android.rideapp.data.models.chat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The possible types of chat channels.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ChannelType {
    /**
     * Represents an automated conversational channel with a bot.
     */
    int BOT = 0;

    /**
     * Represents a channel backing a ride.
     */
    int RIDE = 1;

    /**
     * Represents a channel backing notifications.
     */
    int NOTIFICATION = 2;

    /**
     * Represents the gateway channel.
     */
    int GATEWAY = 3;
}
