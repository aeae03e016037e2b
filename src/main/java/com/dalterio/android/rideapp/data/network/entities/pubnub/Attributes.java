/*
 * Holds the optional fields that a chat message carries under its "attributes" key, mapped to and
 * from JSON by Jackson. Which fields are filled depends on the message's type. ChatMessage reads
 * message, options, tripId/trip and userId/user from it to decide visibility, build push text and
 * resolve ids. The two lists start empty, so ChatMessage.hasOptions can call options.size() even
 * when the JSON had no "options" key. The remaining fields start as null.
 */
package com.dalterio.android.rideapp.data.network.entities.pubnub;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dalterio.android.rideapp.data.network.entities.api.AddressEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * NON_EMPTY leaves out null fields, empty strings and empty lists and maps when writing JSON, so
 * the default empty lists never reach the wire unless something is added to them.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Attributes {

    @JsonProperty("message")
    public String message;

    @JsonProperty("options")
    public List<Option> options = new ArrayList<>();

    @JsonProperty("images")
    public List<String> images = new ArrayList<>();

    @JsonProperty("placeholder")
    public String placeholder;

    @JsonProperty("value")
    public Object value;

    @JsonProperty("script")
    public String script;

    @JsonProperty("user")
    public String user;

    @JsonProperty("ride")
    public String ride;

    @JsonProperty("reason")
    public String reason;

    @JsonProperty("creator")
    public String creator;

    @JsonProperty("inviter")
    public String inviter;

    @JsonProperty("name")
    public String name;

    /**
     * ChatMessage.getTripId prefers this value and falls back to trip when it is null.
     */
    @JsonProperty("trip_id")
    public String tripId;

    @JsonProperty("id")
    public String id;

    @JsonProperty("avatar")
    public String avatarUrl;

    @JsonProperty("time")
    public String time;

    /**
     * ChatMessage.getUserId prefers this value and falls back to user when it is null.
     */
    @JsonProperty("user_id")
    public String userId;

    /**
     * Jackson deserializes a nested JSON object here into a map with untyped values, so readers
     * must cast each value themselves.
     */
    @JsonProperty("message_data")
    public Map<String, ?> messageData;

    @JsonProperty("location")
    public AddressEntity location;

    @JsonProperty("trip")
    public String trip;

    @JsonProperty("passenger")
    public String passenger;

    @JsonProperty("eta")
    public String eta;

    @JsonProperty("title")
    public String title;

    @JsonProperty("button")
    public String button;

    @JsonProperty("purpose")
    public String purpose;

    @JsonProperty("payment_method_id")
    public String payment_method_id;


    @JsonProperty("rejection_reason")
    public String rejection_reason;

    @JsonProperty("rejection_message")
    public String rejection_message;

    @Override
    public String toString() {
        // Prints every field, nulls included, for logging. Nested values such as location, options
        // and messageData use their own toString.
        return "Attributes{" +
                "message='" + message + '\'' +
                ", options=" + options +
                ", images=" + images +
                ", placeholder='" + placeholder + '\'' +
                ", value=" + value +
                ", script='" + script + '\'' +
                ", user='" + user + '\'' +
                ", ride='" + ride + '\'' +
                ", reason='" + reason + '\'' +
                ", creator='" + creator + '\'' +
                ", inviter='" + inviter + '\'' +
                ", name='" + name + '\'' +
                ", tripId='" + tripId + '\'' +
                ", id='" + id + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", time='" + time + '\'' +
                ", userId='" + userId + '\'' +
                ", messageData=" + messageData +
                ", location=" + location +
                ", trip='" + trip + '\'' +
                ", passenger='" + passenger + '\'' +
                ", eta='" + eta + '\'' +
                ", title='" + title + '\'' +
                ", button='" + button + '\'' +
                ", purpose='" + purpose + '\'' +
                ", payment_method_id='" + payment_method_id + '\'' +
                ", rejection_reason='" + rejection_reason + '\'' +
                ", rejection_message='" + rejection_message + '\'' +
                '}';
    }
}
