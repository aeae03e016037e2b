/*
 * Feeds a RecyclerView with chat messages and picks one of three row kinds for each: a plain
 * message row, a trip map row for trip-started messages, or a building-commute map row. Holders
 * come from the injected factory, and trip map holders also receive the callback passed to the
 * constructor. The adapter keeps the current trip and binds it into each trip map row, and it
 * rebinds only trip-started rows when the trip is set or cleared. Each holder is pushed to a
 * subject after binding, and trip map rows refresh their map when recycled.
 */
package com.dalterio.android.rideapp.ui.chat;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.models.ride.Trip;
import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;
import com.dalterio.android.rideapp.ui.common.widget.RideMapViewGroup;

import java.util.LinkedList;
import java.util.List;

import rx.subjects.PublishSubject;

public class ChatAdapter extends RecyclerView.Adapter<ChatViewHolder> {

    private MessageViewHolderFactory messageViewHolderFactory;

    /**
     * Starts empty, so getItemCount is zero before setChatMessages is called.
     */
    private List<ChatMessage> chatMessages = new LinkedList<>();
    /**
     * Stays null until updateCurrentTrip, and clearCurrentTrip returns it to null; trip map rows
     * are bound with whatever it holds at bind time.
     */
    @Nullable
    private Trip currentTrip;
    private final PublishSubject<ChatViewHolder> viewHolderSubject = PublishSubject.create();

    private final RideMapViewGroup.Callback callback;

    public ChatAdapter(MessageViewHolderFactory messageViewHolderFactory,
                       RideMapViewGroup.Callback callback) {
        this.messageViewHolderFactory = messageViewHolderFactory;
        this.callback = callback;
    }

    public void updateCurrentTrip(Trip trip) {
        currentTrip = trip;

        notifyTripChatMessagesChanged();
    }

    public void clearCurrentTrip() {
        currentTrip = null;

        notifyTripChatMessagesChanged();
    }

    /**
     * Keeps the given list object itself and makes no notify call, so the list's later contents
     * decide what getItemCount and getItem return.
     */
    public void setChatMessages(List<ChatMessage> chatMessages) {
        this.chatMessages = chatMessages;
    }

    @Override
    public int getItemViewType(int position) {
        final ChatMessage chatMessage = getItem(position);

        // Trip-started is tested first, so a message that also reports building-commute gets the
        // trip map row.
        return chatMessage.isTypeTripStarted()
                ? ViewType.MAP_TRIP
                : chatMessage.isTypeBuildingCommute() ? ViewType.MAP_BUILDING_COMMUTE : ViewType.MESSAGE;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChatViewHolder(parent, viewType);
    }

    @Nullable
    private ChatViewHolder createChatViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);

        // Stays null when viewType matches none of the three kinds.
        ChatViewHolder chatViewHolder = null;

        if (viewType == ViewType.MESSAGE) {
            final View chatRow = inflater.inflate(R.layout.chat_row, parent, false);
            chatViewHolder = messageViewHolderFactory.makeMessageViewHolder(chatRow);
        } else if (viewType == ViewType.MAP_TRIP) {
            final View chatRowMap = inflater.inflate(R.layout.chat_map_trip_row, parent, false);
            chatViewHolder = messageViewHolderFactory.makeMapTripMessageChatViewHolder(chatRowMap, callback);
        } else if (viewType == ViewType.MAP_BUILDING_COMMUTE) {
            final View chatRowBuildingCommute =
                    inflater.inflate(R.layout.chat_map_building_commute_row, parent, false);
            chatViewHolder = messageViewHolderFactory.makeMapBuildingCommuteChatViewHolder(chatRowBuildingCommute);
        }

        return chatViewHolder;
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        final ChatMessage chatMessage = getItem(position);

        holder.setChatMessage(chatMessage);

        // Only trip map rows take the trip; every other holder gets just its message.
        if (holder instanceof MapTripMessageChatViewHolder) {
            ((MapTripMessageChatViewHolder) holder).setTrip(currentTrip);
        }

        viewHolderSubject.onNext(holder);
    }

    @Override
    public int getItemCount() {
        return chatMessages.size();
    }

    @Override
    public long getItemId(int position) {
        // A position of NO_POSITION or one at or past the size, for example 5 in a five-item list,
        // gives NO_ID instead of throwing; otherwise the id is the message's hashCode.
        return (position != RecyclerView.NO_POSITION && getItemCount() > position)
                ? getItem(position).hashCode()
                : RecyclerView.NO_ID;
    }

    public ChatMessage getItem(int position) {
        // Throws for a position outside the list, as List.get does.
        return chatMessages.get(position);
    }

    @SuppressWarnings("ConstantConditions")
    private void notifyTripChatMessagesChanged() {
        // Scans the whole list. With 100 messages of which two are trip-started, it fires two item
        // changes, and the rebinding hands each of those rows the new currentTrip.
        for (int i = 0; i < chatMessages.size(); i++) {
            if (chatMessages.get(i).isTypeTripStarted()) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onViewRecycled(ChatViewHolder chatViewHolder) {
        if (chatViewHolder instanceof MapTripMessageChatViewHolder) {
            // Trip map rows refresh their map when the RecyclerView recycles them; other holders
            // need nothing here.
            refreshTripMap((MapTripMessageChatViewHolder) chatViewHolder);
        }
    }

    private void refreshTripMap(MapTripMessageChatViewHolder mapTripMessageChatViewHolder) {
        mapTripMessageChatViewHolder.refreshTripMap();
    }

    /**
     * Distinct constants returned by getItemViewType and matched in createChatViewHolder.
     */
    private interface ViewType {
        int MESSAGE = 1;
        int MAP_TRIP = 3;
        int MAP_BUILDING_COMMUTE = 2;
    }
}
