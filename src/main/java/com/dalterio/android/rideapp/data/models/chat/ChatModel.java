/*
 * Builds and converts chat messages. Jackson's ObjectMapper turns incoming JSON payloads into
 * ChatMessage objects and back, and the builder methods create outgoing user text, bot replies and
 * location updates. Every built message gets a fresh random UUID and a sender filled from the
 * current session through getDefaultSender, so the session should hold the signed-in user before
 * anything is built. Reply builders copy the id of the bot message they answer and set the
 * channel, while location messages are flagged with storeInHistory(false).
 */
package com.dalterio.android.rideapp.data.models.chat;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.model.LatLng;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.network.entities.api.AddressEntity;
import com.dalterio.android.rideapp.data.network.entities.pubnub.Attributes;
import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;
import com.dalterio.android.rideapp.data.network.entities.pubnub.Sender;
import com.dalterio.android.rideapp.utils.NetworkUtil;
import com.dalterio.android.rideapp.utils.StringUtils;
import com.dalterio.android.rideapp.utils.java.Optional;

import java.util.UUID;

import org.json.JSONObject;

/**
 * A model representing chat interactions.
 */
public class ChatModel {
    private final SessionManager sessionManager;
    private final ObjectMapper objectMapper;

    public ChatModel(final SessionManager sessionManager, final ObjectMapper objectMapper) {
        this.sessionManager = sessionManager;
        this.objectMapper = objectMapper;
    }

    /**
     * Passes a timetoken of 0, which leaves whatever timetoken the decoded payload already
     * carries.
     */
    public ChatMessage unserializePayload(final JSONObject payload) {
        return unserializePayload(payload, 0);
    }

    /**
     * When StringUtils.isNotEmpty rejects the string, the timetoken stays 0 and the payload's own
     * value is kept; "15000" becomes 15000L and overrides it. A non-numeric string makes
     * Long.valueOf throw NumberFormatException.
     */
    public ChatMessage unserializePayload(final JSONObject payload, final String timetoken) {
        long timetokenAsLong = 0;
        if (StringUtils.isNotEmpty(timetoken)) {
            timetokenAsLong = Long.valueOf(timetoken);
        }

        return unserializePayload(payload, timetokenAsLong);
    }

    public ChatMessage unserializePayload(final JSONObject payload, final long timetoken) {
        // convertValue maps the JSONObject field by field into a ChatMessage; only a non-zero
        // timetoken overwrites the decoded one.
        final ChatMessage message = objectMapper.convertValue(payload, ChatMessage.class);
        if (timetoken != 0) {
            message.timetoken(timetoken);
        }

        return message;
    }

    /**
     * Inverse of unserializePayload, using the same ObjectMapper so field names match both ways.
     */
    public JSONObject serializeMessageAsJsonObject(final ChatMessage message) {
        return objectMapper.convertValue(message, JSONObject.class);
    }

    /**
     * Free-text reply to a bot prompt: the typed text serves as both the shown message and the
     * submitted value.
     */
    public ChatMessage buildResponseMessage(final String channel,
                                            final ChatMessage botMessage,
                                            final String inputTextMessage) {
        final ChatMessage responseMessage = getChatMessage(botMessage, channel);

        final Attributes attributes = new Attributes();
        attributes.message = inputTextMessage;
        attributes.value = inputTextMessage;

        responseMessage.attributes = attributes;
        return responseMessage;
    }

    /**
     * Option reply: the user sees displayValue, and the value sent is optionDataValue when it is
     * non-null, otherwise actualValue. For example, "Yes"/"yes" with null option data gives value
     * "yes".
     */
    public ChatMessage buildResponseMessage(final String channel,
                                            final ChatMessage botMessage,
                                            final String displayValue,
                                            final String actualValue,
                                            @Nullable final Object optionDataValue) {
        final ChatMessage responseMessage = getChatMessage(botMessage, channel);

        final Attributes attributes = new Attributes();
        attributes.message = displayValue;
        attributes.value = Optional.ofNullable(optionDataValue).orElse(actualValue);

        responseMessage.attributes = attributes;
        return responseMessage;
    }

    /**
     * Shared header for both reply builders: it links the reply to the prompt by reusing the bot
     * message's id, sets type "response", puts the channel in cc, and adds a new UUID and the
     * session sender.
     */
    @NonNull
    private ChatMessage getChatMessage(final ChatMessage botMessage,
                                       final String channel) {
        final ChatMessage responseMessage = new ChatMessage();
        responseMessage.id = botMessage.id;
        responseMessage.type = "response";
        responseMessage.cc = channel;
        responseMessage.uuid = UUID.randomUUID().toString();
        responseMessage.sender = getDefaultSender();
        return responseMessage;
    }

    /**
     * Unlike replies and location updates, no id or cc is set here; only type, uuid, text and
     * sender are filled in.
     */
    public ChatMessage buildUserMessage(final String textMessage) {
        final ChatMessage message = new ChatMessage();
        message.type = "user-text";
        message.uuid = UUID.randomUUID().toString();

        final Attributes attributes = new Attributes();
        attributes.message = textMessage;
        message.attributes = attributes;

        message.sender = getDefaultSender();
        return message;
    }

    /**
     * Differs from the passenger variant only in the id "driver_location" and the type
     * "driver-location".
     */
    public ChatMessage buildDriverLocationMessage(final String channel,
                                                  final String tripId,
                                                  final String driverId,
                                                  final LatLng latLng) {
        return buildLocationMessage(channel, "driver_location", "driver-location", tripId, driverId, latLng);
    }

    public ChatMessage buildPassengerLocationMessage(final String channel,
                                                     final String tripId,
                                                     final String passengerId,
                                                     final LatLng latLng) {
        return buildLocationMessage(channel, "passenger_location", "passenger-location",
                tripId, passengerId, latLng);

    }

    /**
     * Despite its name, passengerId receives whichever user id the caller passes, including the
     * driver's.
     */
    private ChatMessage buildLocationMessage(final String channel,
                                             final String id,
                                             final String type,
                                             final String tripId,
                                             final String passengerId,
                                             final LatLng latLng) {
        final ChatMessage locationMessage = new ChatMessage();

        locationMessage.id = id;
        locationMessage.type = type;
        locationMessage.cc = channel;
        // Location updates are flagged not to be stored in history, unlike the other built
        // messages, which leave that flag untouched.
        locationMessage.storeInHistory(false);
        locationMessage.uuid = UUID.randomUUID().toString();

        // Coordinates are copied into an AddressEntity, so they travel as lat and lng inside the
        // attributes.
        final AddressEntity location = new AddressEntity();
        location.lat = latLng.latitude;
        location.lng = latLng.longitude;

        final Attributes attributes = new Attributes();
        attributes.trip = tripId;
        attributes.user = passengerId;
        attributes.location = location;

        locationMessage.attributes = attributes;

        locationMessage.sender = getDefaultSender();
        return locationMessage;
    }

    /**
     * Built fresh on each call from the session's current values, so a change of user is picked up
     * on the next message. bot is always false.
     */
    @NonNull
    private Sender getDefaultSender() {
        final Sender sender = new Sender();
        sender.id = sessionManager.getCurrentUserId();
        sender.name(sessionManager.getCurrentUserName());
        sender.avatarUrl = sessionManager.getCurrentUserAvatarUrl();
        sender.userAgent = NetworkUtil.getUserAgentString();
        sender.bot = false;
        return sender;
    }
}
