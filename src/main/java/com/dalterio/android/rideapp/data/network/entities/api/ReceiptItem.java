/*
 * One line of a receipt: whether it is billable, the rider's role, origin and destination
 * coordinates, an id, an amount and links.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ReceiptItem {

    @JsonProperty("billable")
    public boolean isBillable;
    @JsonProperty("role")
    public String role;
    @JsonProperty("origin")
    public CoordinateEntity origin;
    @JsonProperty("destination")
    public CoordinateEntity destination;
    @JsonProperty("id")
    public String id;
    /**
     * BigDecimal keeps the decimal amount exact instead of rounding it through a binary float.
     */
    @JsonProperty("amount")
    public BigDecimal amount;
    @JsonProperty("links")
    public Links links;
}
