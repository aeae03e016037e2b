/*
 * Holds the shared row dependencies, injected once, and builds each kind of chat row holder with
 * the same template generator, avatar placeholder, image loader and ride manager, so the three row
 * types stay consistent.
 */
package com.dalterio.android.rideapp.ui.chat;

import android.view.View;

import com.dalterio.android.rideapp.data.managers.RideManager;
import com.dalterio.android.rideapp.ui.common.text.template.TemplatedMessageGenerator;
import com.dalterio.android.rideapp.ui.common.widget.RideMapViewGroup;
import com.dalterio.android.rideapp.ui.common.widget.RoundedImageDrawable;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class MessageViewHolderFactory {

    private final TemplatedMessageGenerator templatedMessageGenerator;

    private final RoundedImageDrawable avatarPlaceholder;

    private final Picasso picasso;

    private final RideManager rideManager;

    @Inject
    public MessageViewHolderFactory(TemplatedMessageGenerator templatedMessageGenerator, RoundedImageDrawable avatarPlaceholder, Picasso picasso, RideManager rideManager) {
        this.picasso = picasso;
        this.avatarPlaceholder = avatarPlaceholder;
        this.templatedMessageGenerator = templatedMessageGenerator;
        this.rideManager = rideManager;
    }

    /**
     * Each call builds a new holder for the given row view; nothing is cached.
     */
    public MessageChatViewHolder makeMessageViewHolder(View chatRow) {
        return new MessageChatViewHolder(chatRow, templatedMessageGenerator, avatarPlaceholder, picasso, rideManager);
    }

    /**
     * Only the map-trip row needs a per-call argument: the callback is set on the row's map view
     * group during construction.
     */
    public MapTripMessageChatViewHolder makeMapTripMessageChatViewHolder(View chatRow, RideMapViewGroup.Callback callback) {
        return new MapTripMessageChatViewHolder(chatRow, templatedMessageGenerator, avatarPlaceholder, picasso, rideManager, callback);
    }

    public MapBuildingCommuteChatViewHolder makeMapBuildingCommuteChatViewHolder(View chatRow) {
        return new MapBuildingCommuteChatViewHolder(chatRow, templatedMessageGenerator, avatarPlaceholder, picasso, rideManager);
    }
}
