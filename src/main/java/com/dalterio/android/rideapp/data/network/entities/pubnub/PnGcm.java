/*
 * Wraps the Android push payload under the "data" key. ChatMessage sends it as pn_gcm.
 */
package com.dalterio.android.rideapp.data.network.entities.pubnub;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PnGcm {
    @JsonProperty("data")
    public PnGcmMessageData pnGcmMessageData;

    @Override
    public String toString() {
        return "PnGcm{" +
                "pnGcmMessageData=" + pnGcmMessageData +
                '}';
    }
}
