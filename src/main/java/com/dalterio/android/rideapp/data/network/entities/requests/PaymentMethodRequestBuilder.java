/*
 * Turns a Stripe token and a purpose string into a request for a new card payment method, always
 * marked default and typed "card", copying the token's gateway name, id, brand, last4 and expiry
 * into the nested properties.
 */
package com.dalterio.android.rideapp.data.network.entities.requests;

import android.support.annotation.NonNull;

import com.dalterio.android.rideapp.data.models.billing.StripeToken;

public class PaymentMethodRequestBuilder {

    @NonNull
    public PaymentMethodRequest buildDefaultCardForCreation(StripeToken stripeToken,
                                                            String purpose) {
        PaymentMethodRequest methodRequest = new PaymentMethodRequest();
        PaymentMethodRequest.PaymentMethods paymentMethods =
                new PaymentMethodRequest.PaymentMethods();
        paymentMethods.purpose = purpose;
        paymentMethods.isDefault = true;
        paymentMethods.methodType = "card";
        paymentMethods.paymentGatewayName = stripeToken.gatewayName();
        PaymentMethodRequest.Properties properties = new PaymentMethodRequest.Properties();
        properties.token = stripeToken.id();
        properties.brand = stripeToken.brand();
        properties.last4 = stripeToken.last4();
        // Cardholder names are sent only for the reimbursement purpose, matched
        // case-insensitively: "REIMBURSEMENT" includes firstName and lastName, while any other
        // purpose leaves both null.
        if ("reimbursement".equalsIgnoreCase(purpose)) {
            properties.firstName = stripeToken.firstName();
            properties.lastName = stripeToken.lastName();
        }
        properties.expiryMonth = stripeToken.expiryMonth();
        properties.expiryYear = stripeToken.expiryYear();

        paymentMethods.properties = properties;
        methodRequest.paymentMethods = paymentMethods;
        return methodRequest;
    }
}
