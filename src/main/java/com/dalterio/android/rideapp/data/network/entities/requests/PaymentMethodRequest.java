/*
 * Shapes the JSON body for adding a payment method: an outer "payment_methods" object carries
 * purpose, default flag, method type and gateway name, and the card details sit nested under
 * "properties".
 */
package com.dalterio.android.rideapp.data.network.entities.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PaymentMethodRequest {

    @JsonProperty("payment_methods")
    public PaymentMethods paymentMethods;

    public static class PaymentMethods {
        @JsonProperty("purpose")
        public String purpose;
        @JsonProperty("is_default")
        public boolean isDefault;
        @JsonProperty("method_type")
        public String methodType;
        @JsonProperty("payment_gateway_name")
        public String paymentGatewayName;
        @JsonProperty("properties")
        public Properties properties;
    }

    public static class Properties {
        @JsonProperty("token")
        public String token;
        @JsonProperty("brand")
        public String brand;
        @JsonProperty("last4")
        public String last4;
        /**
         * Expiry year and month are strings here, not numbers, and go out exactly as assigned.
         */
        @JsonProperty("exp_year")
        public String expiryYear;
        @JsonProperty("exp_month")
        public String expiryMonth;
        @JsonProperty("first_name")
        public String firstName;
        @JsonProperty("last_name")
        public String lastName;
    }
}
