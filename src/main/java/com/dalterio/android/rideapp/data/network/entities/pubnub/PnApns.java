/*
 * Wraps the Apple push payload under the "aps" key. ChatMessage sends it as pn_apns.
 */
package com.dalterio.android.rideapp.data.network.entities.pubnub;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PnApns {
    @JsonProperty("aps")
    public PnApnsMessageData pnApnsMessageData;

    @Override
    public String toString() {
        return "PnApns{" +
                "pnApnsMessageData=" + pnApnsMessageData +
                '}';
    }
}
