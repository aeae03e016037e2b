/*
 * A chat row holder whose constructor and setChatMessage only pass through to
 * MessageChatViewHolder, so these rows bind their date, name, avatar, badge and text exactly like
 * plain message rows while giving the factory a separate type.
 */
package com.dalterio.android.rideapp.ui.chat;

import android.view.View;

import com.dalterio.android.rideapp.data.managers.RideManager;
import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;
import com.dalterio.android.rideapp.ui.common.text.template.TemplatedMessageGenerator;
import com.dalterio.android.rideapp.ui.common.widget.RoundedImageDrawable;
import com.squareup.picasso.Picasso;

public class MapBuildingCommuteChatViewHolder extends MessageChatViewHolder {

    public MapBuildingCommuteChatViewHolder(View itemView, TemplatedMessageGenerator templatedMessageGenerator, RoundedImageDrawable avatarPlaceholder, Picasso picasso, RideManager rideManager) {
        super(itemView, templatedMessageGenerator, avatarPlaceholder, picasso, rideManager);
    }

    @Override
    public void setChatMessage(ChatMessage chatMessage) {
        super.setChatMessage(chatMessage);
    }


}
