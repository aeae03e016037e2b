package com.dalterio.android.rideapp.data.models.chat;

import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;

import java.util.Iterator;
import java.util.List;

/**
 * Removes the messages that are not shown to the user (ChatMessage.isVisible() is false).
 */
public class MessagesListWithVisibleFilter implements MessagesListFilter {
    @Override
    public List<ChatMessage> filter(final List<ChatMessage> messages) {
        Iterator<ChatMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isVisible()) {
                iterator.remove();
            }
        }
        return messages;
    }
}
