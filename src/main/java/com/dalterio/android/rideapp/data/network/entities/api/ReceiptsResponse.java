/*
 * List response for receipts, with a creation time and a "linked" block of side-loaded related
 * objects.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ReceiptsResponse {
    @JsonProperty("receipts")
    public List<Receipt> receipts;
    @JsonProperty("created_at")
    public String createdAt;
    @JsonProperty("linked")
    public Linked linked;
}
