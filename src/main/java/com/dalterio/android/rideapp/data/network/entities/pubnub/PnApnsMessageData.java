/*
 * Holds the alert text, badge count and sound name that ChatMessage.buildApnsMessage fills in.
 * Fields left null are omitted from the JSON.
 */
package com.dalterio.android.rideapp.data.network.entities.pubnub;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PnApnsMessageData {
    @JsonProperty("alert")
    public String alert;

    /**
     * Boxed Integer, so an unset badge stays null and NON_EMPTY drops it.
     */
    @JsonProperty("badge")
    public Integer badge;

    @JsonProperty("sound")
    public String sound;

    @Override
    public String toString() {
        return "PnApnsMessageData{" +
                "alert='" + alert + '\'' +
                ", badge=" + badge +
                ", sound='" + sound + '\'' +
                '}';
    }
}
