/*
 * Models one message exchanged over a PubNub chat channel, with Jackson mapping the wire fields.
 * The type string decides which Attributes fields matter and whether the message is shown to the
 * user. visibility() hides a fixed set of types and hides response or script-finished messages
 * that have no text. isVisible and addPushNotificationData build on that rule.
 * addPushNotificationData fills the pn_gcm and pn_apns payloads from attributes.message. The user
 * and timing fields are local only: timetoken(long) sets the receipt token and derives time and
 * date from it, and compareTo orders messages by that date. Equality depends on uuid alone.
 */
package com.dalterio.android.rideapp.data.network.entities.pubnub;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.dalterio.android.rideapp.data.network.entities.api.Links;
import com.dalterio.android.rideapp.data.network.entities.api.UserEntity;
import com.dalterio.android.rideapp.utils.java.Optional;

import java.util.Date;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ChatMessage implements Comparable<ChatMessage> {

    /**
     * Zero marks a timetoken that was never set, and timetoken(long) skips deriving time and date
     * when it receives this value.
     */
    public static final long NO_TIMETOKEN = 0L;
    /**
     * Compared against type by isTypeResponse and visibility.
     */
    public interface MessageOutputType {
        String RESPONSE = "response";
    }

    /**
     * Compared against type by visibility and the isType helpers. Types in visibility's hidden
     * group are never displayed, whatever their attributes hold.
     */
    public interface MessageInputType {
        String PASSENGER_PICKUP = "passenger-pickup";
        String DRIVER_LOCATION = "driver-location";
        String PASSENGER_LOCATION = "passenger-location";
        String ETA_UPDATE = "eta-update";
        String TRIP_ENDED = "trip-ended";
        String DATE_TIME_PICKER = "datetime-picker";
        String ADDRESS = "address";
        String ADDRESS_CONFIRMATION = "address-confirmation";
        String RECEIPT_PENDING_REVIEW = "receipt-pending-review";
        String TRIGGER = "trigger";
        String USER_TEXT = "user-text";
        String INVALID_REIMBURSEMENT_PAYMENT_METHOD = "invalid-reimbursement-payment-method";
        String INVALID_CHARGE_PAYMENT_METHOD = "invalid-charge-payment-method";
        String EXPIRED_REIMBURSEMENT_PAYMENT_METHOD = "expired-reimbursement-payment-method";
        String EXPIRED_CHARGE_PAYMENT_METHOD = "expired-charge-payment-method";
        String TRIP_STARTED = "trip-started";
        String UPDATE_USER = "update-user";
        String SCRIPT_FINISHED = "script-finished";
        String INPUT_RADIO = "input-radio";
        String BOT_DECISION = "bot-decision";
        String BUILDING_COMMUTE = "building-commute";
        String INPUT_TEXT = "input-text";
    }

    public interface MessageInputId {
        String DRIVER_LOCATION = "driver_location";
        String PASSENGER_LOCATION = "passenger_location";
    }

    public interface MessageInputOptionValueType {
        String YES = "yes";
        String CANCEL = "cancel";
    }

    public interface MessageInputAction {
        String SHARE_INVITE_CODE = "share_invite_code";
    }

    /**
     * The next three constants are fixed values copied into every push payload built by
     * buildGcmMessage and buildApnsMessage.
     */
    private static final String GCM_ICON = "ic_notification";
    private static final String APS_SOUND = "default";
    private static final int APS_BADGE = 1;

    @JsonProperty("attributes")
    public Attributes attributes;

    @JsonProperty("id")
    public String id;

    @JsonProperty("type")
    public String type;

    @JsonProperty("sender")
    public Sender sender;

    @JsonProperty("links")
    public Links links;

    @JsonProperty("pn_gcm")
    public PnGcm gcmMessage;

    @JsonProperty("pn_apns")
    public PnApns apnsMessage;

    @JsonProperty("cc")
    public String cc;

    /**
     * Starts as an empty string because equals and hashCode call methods on it directly. As a
     * result, two messages that never received a uuid compare equal.
     */
    @JsonProperty("uuid")
    public String uuid = "";

    // not sent to the server
    @JsonIgnore
    @Nullable
    public UserEntity user;

    // not sent to the server
    @JsonIgnore
    private long timetoken = NO_TIMETOKEN;

    // not sent to the server
    @JsonIgnore
    private long time;

    // not sent to the server
    @JsonIgnore
    private Date date;

    /**
     * Defaults to true. The getter and setter below bind it to the same JSON key.
     */
    @JsonProperty("store_in_history")
    private boolean storeInHistory = true;

    @JsonProperty("timestamp")
    public String timestamp;

    public ChatMessage() {
        // empty instance of model
    }

    /**
     * The user set here is marked JsonIgnore, so it stays on the client and is never serialized.
     */
    public ChatMessage(UserEntity user) {
        this.user = user;
    }

    /**
     * We get timetoken and trying to get time of message from it.
     * Timetoken is stored in units of 100 nanoseconds, so we cut 7 last digits to get seconds and convert them to milliseconds.
     *
     * @return time in milliseconds.
     */
    public static long getTimeFromTimetoken(long timetoken) {
        // Integer division drops the part below one second before scaling. For example,
        // 15_000_000_123_456_789 / 10_000_000 = 1_500_000_012, and times 1000 that gives
        // 1_500_000_012_000 ms.
        return (timetoken / 10_000_000) * 1000;
    }

    /**
     * These accessor names don't follow bean naming, so the annotations are what tie them to the
     * "store_in_history" key.
     */
    @JsonGetter("store_in_history")
    public boolean shouldStoreInHistory() {
        return storeInHistory;
    }

    @JsonSetter("store_in_history")
    public void storeInHistory(boolean storeInHistory) {
        this.storeInHistory = storeInHistory;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChatMessage)) return false;

        ChatMessage that = (ChatMessage) o;

        // Only uuid decides equality, and hashCode uses the same field, so messages with the same
        // uuid collapse into one entry in sets and maps.
        return uuid.equals(that.uuid);

    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @JsonIgnore
    public boolean isFromBot() {
        // Returns false when the sender is null.
        return sender != null && sender.isBot();
    }

    // 0 means visible, 4 means hidden
    private int visibility() {
        // Returns 4 (hidden) when type is null or in the listed group. A response or
        // script-finished message gets 0 only when attributes.message is non-empty. Every other
        // type gets 0, including types not defined here; for example, "input-radio" falls to
        // default and is visible.
        int result;
        if (type == null) {
            result = 4;
        } else {
            switch (type) {
                case MessageInputType.ADDRESS:
                case MessageInputType.DATE_TIME_PICKER:
                case MessageInputType.TRIP_ENDED:
                case MessageInputType.DRIVER_LOCATION:
                case MessageInputType.PASSENGER_LOCATION:
                case MessageInputType.ETA_UPDATE:
                case MessageInputType.TRIGGER:
                case MessageInputType.BOT_DECISION:
                case MessageInputType.PASSENGER_PICKUP:
                case MessageInputType.UPDATE_USER:
                    result = 4;
                    break;
                case MessageOutputType.RESPONSE:
                case MessageInputType.SCRIPT_FINISHED:
                    // For these two types, attributes must be non-null, because its message field
                    // is read directly.
                    String message = attributes.message;
                    if (message != null && !message.isEmpty()) {
                        result = 0;
                    } else {
                        result = 4; // don't show messages with no message text
                    }
                    break;
                default:
                    result = 0;
            }
        }

        return result;
    }

    @JsonIgnore
    public boolean isTypeResponse() {
        return ChatMessage.MessageOutputType.RESPONSE.equals(type);
    }

    @JsonIgnore
    public boolean isTypeTrigger() {
        return ChatMessage.MessageInputType.TRIGGER.equals(type);
    }

    /**
     * returns boolean indicating if input needs to be displayed to user.
     *
     * @return boolean
     */
    @JsonIgnore
    public boolean isVisible() {
        return visibility() == 0;
    }

    public void addPushNotificationData() {
        // Hidden messages and responses leave both push fields null. Because of NON_EMPTY, those
        // fields are then omitted from the JSON.
        if (!isVisible() || isTypeResponse()) {
            return;
        }
        this.gcmMessage = buildGcmMessage();
        this.apnsMessage = buildApnsMessage();
    }

    private PnGcm buildGcmMessage() {
        PnGcmMessageData pnGcmMessageData = new PnGcmMessageData();
        // The notification title is the message text itself, and the icon is the fixed resource
        // name.
        pnGcmMessageData.title = attributes.message;
        pnGcmMessageData.icon = GCM_ICON;
        PnGcm pnGcm = new PnGcm();
        pnGcm.pnGcmMessageData = pnGcmMessageData;
        return pnGcm;
    }

    private PnApns buildApnsMessage() {
        PnApnsMessageData pnApnsMessageData = new PnApnsMessageData();
        pnApnsMessageData.alert = attributes.message;
        pnApnsMessageData.badge = APS_BADGE;
        pnApnsMessageData.sound = APS_SOUND;
        PnApns pnApns = new PnApns();
        pnApns.pnApnsMessageData = pnApnsMessageData;
        return pnApns;
    }

    public boolean wasScriptFinished() {
        return ChatMessage.MessageInputType.SCRIPT_FINISHED.equals(type);
    }

    public boolean hasOptions() {
        // Expects attributes and its options list to be non-null. The list starts empty, so a
        // message without options returns false.
        return attributes.options.size() > 0;
    }

    @JsonIgnore
    public String loggingInfo() {
        // sender.name() falls back to the sender id, so the log shows an id when no name was sent.
        String senderName = sender != null ? sender.name() : "<null>";
        return id + "/" + type + ", from " + senderName;
    }

    @JsonIgnore
    public boolean isTypeTripStarted() {
        return MessageInputType.TRIP_STARTED.equals(type);
    }

    @JsonIgnore
    public String getTripId() {
        // Prefers tripId and uses trip only when tripId is null.
        return Optional.ofNullable(attributes.tripId).orElse(attributes.trip);
    }

    @JsonIgnore
    public String getUserId() {
        return Optional.ofNullable(attributes.userId).orElse(attributes.user);
    }

    @JsonIgnore
    public boolean isTypeInputText() {
        return ChatMessage.MessageInputType.INPUT_TEXT.equals(type);
    }

    @JsonIgnore
    public boolean isTypeBuildingCommute() {
        return MessageInputType.BUILDING_COMMUTE.equals(type);
    }

    @Override
    public String toString() {
        return "ChatMessage{" +
                "attributes=" + attributes +
                ", id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", sender=" + sender +
                ", links=" + links +
                ", gcmMessage=" + gcmMessage +
                ", apnsMessage=" + apnsMessage +
                ", cc='" + cc + '\'' +
                ", uuid='" + uuid + '\'' +
                ", user=" + user +
                ", timetoken=" + timetoken +
                ", time=" + time +
                ", date=" + date +
                ", storeInHistory=" + storeInHistory +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }

    @Override
    public int compareTo(@NonNull ChatMessage chatMessage) {
        // Compares only date. When either message has no date, because no non-zero timetoken was
        // given, the result is 0, so that message sorts as equal to any other.
        return date != null && chatMessage.date != null ? date.compareTo(chatMessage.date) : 0;
    }

    @JsonIgnore
    public void timetoken(long timetoken) {
        this.timetoken = timetoken;
        // time and date change only for a non-zero token. Passing NO_TIMETOKEN sets timetoken back
        // to zero but keeps the earlier time and date.
        if (this.timetoken != NO_TIMETOKEN) {
            time = getTimeFromTimetoken(this.timetoken);
            date = new Date(time);
        }
    }

    @JsonIgnore
    public long timetoken() {
        return timetoken;
    }

    @JsonIgnore
    public long time() {
        return time;
    }

    @JsonIgnore
    public Date date() {
        return date;
    }
}
