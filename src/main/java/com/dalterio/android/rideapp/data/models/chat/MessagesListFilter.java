package com.dalterio.android.rideapp.data.models.chat;

import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;

import java.util.List;

/**
 * MessagesFilter ignores the returned list, so implementations must change the list they receive.
 */
public interface MessagesListFilter {
    /**
     * Filters the list of messages
     * <p>
     * It's important to note that the return value may not be a new list, rather the same list with messages removed.
     * Do not rely on this being a new/copied list of messages. Don't depend on the list being sorted.
     *
     * @param messages the list of messages
     * @return a list of filtered messages
     */
    List<ChatMessage> filter(List<ChatMessage> messages);
}
