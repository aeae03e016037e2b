/*
 * Holds the list of payment methods returned under "payment_methods"; toString delegates to each
 * method's own toString.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PaymentMethodsResponse {
    @JsonProperty("payment_methods")
    public List<PaymentMethod> paymentMethods;

    /**
     * Prints null when the key was absent, and [] for an empty list.
     */
    @Override
    public String toString() {
        return "PaymentMethodsResponse{" +
                "paymentMethods=" + paymentMethods +
                '}';
    }
}
