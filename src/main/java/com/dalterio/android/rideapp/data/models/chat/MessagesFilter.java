/*
 * Copies a message set into a list, runs every added MessagesListFilter over it in the order
 * added, then sorts the result by ChatMessage's natural ordering.
 */
package com.dalterio.android.rideapp.data.models.chat;

import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class MessagesFilter {
    private final List<ChatMessage> messages;
    private List<MessagesListFilter> filters = new ArrayList<>();

    public MessagesFilter(final Set<ChatMessage> messages) {
        this.messages = new ArrayList<>(messages);
    }

    public MessagesFilter addFilter(final MessagesListFilter filter) {
        filters.add(filter);
        return this;
    }

    /**
     * Filters must change the list in place, because their return values are ignored. Calling this
     * again reapplies the filters to the already filtered list and returns the same list instance.
     */
    public List<ChatMessage> filter() {
        for (MessagesListFilter filter : filters) {
            filter.filter(messages);
        }

        Collections.sort(messages);
        return messages;
    }
}
