/*
 * Holds the notification title and icon name. ChatMessage.buildGcmMessage fills them from the
 * message text and a fixed icon.
 */
package com.dalterio.android.rideapp.data.network.entities.pubnub;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PnGcmMessageData {
    @JsonProperty("title")
    public String title;
    @JsonProperty("icon")
    public String icon;

    @Override
    public String toString() {
        return "PnGcmMessageData{" +
                "title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
