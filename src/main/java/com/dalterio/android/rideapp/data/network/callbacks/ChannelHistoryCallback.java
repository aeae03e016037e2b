package com.dalterio.android.rideapp.data.network.callbacks;

import android.support.annotation.Nullable;

import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;

import java.util.Set;

/**
 * A callback interface for responding to channel history requests.
 */
public interface ChannelHistoryCallback {
    /**
     * Invoked on a successful chat channel history operation.
     *
     * @param result the result of the operation
     * @param set    the set of messages in the channel
     */
    void onSuccess(@Nullable int result, @Nullable Set<ChatMessage> set);

    /**
     * Invoked when a chat channel history operation results in an error.
     *
     * @param result the result of the operation
     * @param error  a Ride API error response
     */
    void onError(@Nullable int result, @Nullable RideError error);
}
