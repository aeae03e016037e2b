/*
 * A stored payment method as the API describes it: identity, purpose, default flag, status, type,
 * rejection details and a free-form string map of properties. A no-arg constructor lets Jackson
 * fill it from a response. A second constructor builds a default card method from tokenized card
 * details for sending to the server.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class PaymentMethod {

    @JsonProperty("id")
    public String id;
    @JsonProperty("purpose")
    public String purpose;
    @JsonProperty("default")
    public boolean isDefault;
    @JsonProperty("status")
    public String status;
    @JsonProperty("method_type")
    public String methodType;
    @JsonProperty("rejection_reason")
    public String rejectionReason;
    @JsonProperty("rejection_message")
    public String rejectionMessage;

    @JsonProperty("properties")
    public Map<String, String> properties;

    public PaymentMethod() {
    }

    /**
     * Omits the rejection reason and message, so log output from this method will not show why a
     * method was rejected.
     */
    @Override
    public String toString() {
        return "PaymentMethod{" +
                "id='" + id + '\'' +
                ", purpose='" + purpose + '\'' +
                ", isDefault='" + isDefault + '\'' +
                ", status='" + status + '\'' +
                ", methodType='" + methodType + '\'' +
                ", properties=" + properties +
                '}';
    }

    /**
     * Builds a card method that is always marked default; id, status and the rejection fields stay
     * null. The card details go only into the properties map, under keys token, brand, name,
     * last4, expMonth and expYear.
     */
    public PaymentMethod(String purpose, final String token, final String last4, final String ownerName, final String expiryMonth, final String expiryYear, final String brand) {
        this.purpose = purpose;
        methodType = "card";
        isDefault = true;
        // Double-brace initialization creates an anonymous HashMap subclass that reads the final
        // parameters; Jackson still writes it as a plain JSON object.
        properties = new HashMap<String, String>() {{
            put("token", token);
            put("brand", brand);
            put("name", ownerName);
            put("last4", last4);
            put("expMonth", expiryMonth);
            put("expYear", expiryYear);
        }};
    }
}
