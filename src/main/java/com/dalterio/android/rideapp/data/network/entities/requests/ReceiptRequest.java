/*
 * Patch body for a receipt carrying a single "reviewed" flag under "receipts"; the primitive
 * always serializes.
 */
package com.dalterio.android.rideapp.data.network.entities.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ReceiptRequest {
    @JsonProperty("receipts")
    public Receipts receipts;

    public static class Receipts {
        @JsonProperty("reviewed")
        public boolean reviewed;
    }
}
