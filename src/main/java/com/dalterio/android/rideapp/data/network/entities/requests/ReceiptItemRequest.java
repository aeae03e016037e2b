/*
 * Request body for receipt item changes: "data" and "rider_preferences" are typed Object, so the
 * builder can put a list of DataItem entries in the first or a Settings object in the second.
 */
package com.dalterio.android.rideapp.data.network.entities.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ReceiptItemRequest {

    @JsonProperty("data")
    public Object data;

    @JsonProperty("rider_preferences")
    public Object riderPreferences;

    public static class DataItem {
        @JsonProperty("id")
        public String id;

        @JsonProperty("type")
        public String type;

        @JsonProperty("attributes")
        public Attributes attributes;

    }

    public static class Settings {

        @JsonProperty("id")
        public String id;

        /**
         * Primitive, so it always serializes, and is false unless set.
         */
        @JsonProperty("exchange_money")
        public boolean exchangeMoney;

    }

    public static class Attributes {

        @JsonProperty("settings")
        public Settings settings;
    }
}
