/*
 * Receipt summary for one trip: type, role, id, creation time, review flag and links, plus running
 * and yearly totals of money, fuel and CO2 saved. Null or empty values are left out when
 * serialized.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Receipt {
    @JsonProperty("first_trip")
    public boolean wasFirstTrip;
    @JsonProperty("transaction_type")
    public String transactionType;
    @JsonProperty("role")
    public String role;
    @JsonProperty("id")
    public String receiptId;
    @JsonProperty("created_at")
    public String createdAt;
    /**
     * Unlike the other keys, this JSON key is camelCase, so the server must send it exactly as
     * "wasReviewed".
     */
    @JsonProperty("wasReviewed")
    public boolean wasReviewed;
    @JsonProperty("links")
    public Links links;

    /**
     * The int totals read as 0 when absent, while the Float gallon fields stay null, so callers
     * must null-check only the gallon values.
     */
    @JsonProperty("aggregated_money_saved")
    public int aggregatedMoneySaved;
    @JsonProperty("aggregated_gallons_saved")
    public Float aggregatedGallonsSaved;
    @JsonProperty("aggregated_co2_saved")
    public int aggregatedCO2Saved;
    @JsonProperty("potential_yearly_savings")
    public int potentialYearlySavings;
    @JsonProperty("potential_yearly_gallons_saved")
    public Float potentialYearlyGallonsSaved;
    @JsonProperty("potential_yearly_co2_saved")
    public int potentialYearlyCO2Saved;
}
