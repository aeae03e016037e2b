/*
 * RecyclerView view holder that keeps the chat message it currently shows, for subclasses to read,
 * and formats dates in the chat date format through DateUtils.
 */
package com.dalterio.android.rideapp.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;
import com.dalterio.android.rideapp.utils.DateUtils;

import java.util.Date;

/**
 * View holder that keeps the chat message it displays.
 */
public class ChatViewHolder extends RecyclerView.ViewHolder {

    protected ChatMessage chatMessage = null;

    public ChatViewHolder(View itemView) {
        super(itemView);
    }

    public void setChatMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    protected CharSequence getStringFromDate(Date date) {
        return DateUtils.toChatFormat(date);
    }
}
