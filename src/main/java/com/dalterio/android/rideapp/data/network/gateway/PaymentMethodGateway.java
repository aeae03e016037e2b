/*
 * Reads and adds payment methods through ApiClient. Both read methods flatten the server's payment
 * method list into a stream of CardModel items, one per method in response order, turning each
 * textual status into a CardStatus code through a shared static table. Adding builds a
 * default-card request from a Stripe token and purpose, then posts it.
 */
package com.dalterio.android.rideapp.data.network.gateway;

import com.dalterio.android.rideapp.data.models.billing.CardStatus;
import com.dalterio.android.rideapp.data.models.billing.StripeToken;
import com.dalterio.android.rideapp.data.models.billing.card.CardModel;
import com.dalterio.android.rideapp.data.models.billing.card.CardNetwork;
import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.entities.api.PaymentMethod;
import com.dalterio.android.rideapp.data.network.entities.api.PaymentMethodsResponse;
import com.dalterio.android.rideapp.data.network.entities.requests.PaymentMethodRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.PaymentMethodRequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class PaymentMethodGateway {

    /**
     * Filled once in the static block and only read afterwards; keys are compared exactly, so
     * "Active" does not match "active".
     */
    private static final Map<String, Integer> cardStatusLookup = new HashMap<>();

    static {
        cardStatusLookup.put("active", CardStatus.ACTIVE);
        cardStatusLookup.put("rejected", CardStatus.REJECTED);
        cardStatusLookup.put("unreviewed", CardStatus.UNREVIEWED);
    }

    private final ApiClient apiClient;

    public PaymentMethodGateway(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public Observable<CardModel> getPaymentMethods() {
        // flatMap turns one response into several emissions: a response with three methods emits
        // three CardModels, and an empty list emits none.
        return apiClient.getPaymentMethods().flatMap(new ResponseToModelMapper());
    }

    public Observable<CardModel> getPaymentMethodsWithErrors() {
        return apiClient.getPaymentMethodsWithErrors().flatMap(new ResponseToModelMapper());
    }

    public Observable<PaymentMethod> addPaymentMethod(StripeToken stripeToken, String purpose) {
        // The request is always built as a default card, so each added card is sent with
        // is_default set to true.
        PaymentMethodRequest addPaymentMethod = new PaymentMethodRequestBuilder()
                .buildDefaultCardForCreation(stripeToken, purpose);
        return apiClient.addPaymentMethod(addPaymentMethod);
    }

    /**
     * Holds no state, so creating a new instance per call behaves the same as sharing one.
     */
    private static class ResponseToModelMapper implements
            Func1<PaymentMethodsResponse, Observable<CardModel>> {

        @Override
        public Observable<CardModel> call(PaymentMethodsResponse paymentMethodsResponse) {
            List<CardModel> cardModels = cardModelsFromResponse(paymentMethodsResponse);
            return Observable.from(cardModels);
        }

        private List<CardModel> cardModelsFromResponse(PaymentMethodsResponse paymentMethodsResponse) {
            List<CardModel> cardModels = new ArrayList<>();
            for (PaymentMethod method : paymentMethodsResponse.paymentMethods) {
                // The card network is derived from the whole method object rather than from a
                // single field.
                CardNetwork network = CardNetwork.fromServerString(method);
                String purpose = method.purpose;
                int statusCode = cardStatusLookup.get(method.status);
                CardModel cardModel = new CardModel(method, network, purpose, statusCode);
                cardModels.add(cardModel);
            }
            return cardModels;
        }
    }
}
