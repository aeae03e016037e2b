/*
 * Tells the dependency-injection component how to build the app's shared data-layer objects:
 * network gateways over ApiClient, the account and Stripe managers, the chat model, a card-input
 * presenter and the pending-review receipts. Each method is a Dagger @Provides binding marked
 * @Singleton, so a component built with this module hands out one instance of each returned type.
 * The component fills each method's parameters from its other bindings. Several bindings here feed
 * others: PaymentMethodGateway goes into both CardInputPresenter and PendingReviewReceipts,
 * StripeManager and AccountManager go into CardInputPresenter, and ReceiptsGateway goes into
 * PendingReviewReceipts.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalterio.android.rideapp.data.managers.AccountManager;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.managers.StripeManager;
import com.dalterio.android.rideapp.data.models.billing.receipts.PendingReviewReceipts;
import com.dalterio.android.rideapp.data.models.chat.ChatModel;
import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.drivers.StripeDriver;
import com.dalterio.android.rideapp.data.network.gateway.AccountGateway;
import com.dalterio.android.rideapp.data.network.gateway.PaymentMethodGateway;
import com.dalterio.android.rideapp.data.network.gateway.ReceiptsGateway;
import com.dalterio.android.rideapp.data.network.gateway.RideGateway;
import com.dalterio.android.rideapp.data.network.gateway.TokenGateway;
import com.dalterio.android.rideapp.data.network.gateway.TripGateway;
import com.dalterio.android.rideapp.data.network.gateway.UserStatusGateway;
import com.dalterio.android.rideapp.ui.billing.card.CardInputPresenter;
import com.dalterio.android.rideapp.ui.common.text.template.TemplatedMessageGenerator;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * The module keeps no state of its own, so each method only passes its arguments to a constructor.
 * What it returns is shared by every injection site of that type within one component.
 */
@dagger.Module
public class ModelServiceModule {

    /**
     * Has no parameters, so this binding never waits on any other binding.
     */
    @Provides @Singleton
    public TemplatedMessageGenerator providesTemplatedMessageGenerator() {
        return new TemplatedMessageGenerator();
    }

    /**
     * Dagger fails to build the component if no binding exists for SessionManager or ObjectMapper,
     * since neither is provided in this module.
     */
    @Provides @Singleton
    public ChatModel providesChatModel(SessionManager sessionManager,
                                       ObjectMapper objectMapper) {
        return new ChatModel(sessionManager, objectMapper);
    }

    /**
     * Dagger keys the binding on the return type RideGateway, not on the method name, so callers
     * inject RideGateway.
     */
    @Provides @Singleton
    public RideGateway providesRideModel(ApiClient apiClient,
                                         SessionManager sessionManager) {
        return new RideGateway(apiClient, sessionManager);
    }

    @Provides @Singleton
    public AccountManager providesAccountService(SessionManager sessionManager,
                                             Picasso picasso,
                                             ApiClient apiClient,
                                             AccountGateway accountDataService,
                                            TokenGateway tokenDataService) {
        return new AccountManager(sessionManager, picasso, apiClient,
                accountDataService, tokenDataService);
    }

    /**
     * One PaymentMethodGateway instance is shared by CardInputPresenter and PendingReviewReceipts,
     * so any state it holds is seen by both.
     */
    @Provides @Singleton
    public PaymentMethodGateway providesPaymentMethodService(ApiClient apiClient) {
        return new PaymentMethodGateway(apiClient);
    }

    @Provides @Singleton
    public ReceiptsGateway providesReceiptService(ApiClient apiClient) {
        return new ReceiptsGateway(apiClient);
    }

    /**
     * StripeManager's only dependency is StripeDriver, which must be bound elsewhere in the
     * component.
     */
    @Provides @Singleton
    public StripeManager providesStripeService(StripeDriver stripeDriver) {
        return new StripeManager(stripeDriver);
    }

    @Provides @Singleton
    public TripGateway providesTripService(ApiClient apiClient) {
        return new TripGateway(apiClient);
    }

    @Provides @Singleton
    public UserStatusGateway providesUserStatusService(ApiClient apiClient) {
        return new UserStatusGateway(apiClient);
    }

    @Provides @Singleton
    public CardInputPresenter providesCardInputPresenter(StripeManager stripeManager,
                                                         PaymentMethodGateway paymentMethodGateway,
                                                         AccountManager accountManager) {
        return new CardInputPresenter(stripeManager,
                                      paymentMethodGateway,
                                      accountManager);
    }

    /**
     * Receives the same singleton ReceiptsGateway and PaymentMethodGateway that the other bindings
     * in this module use.
     */
    @Provides @Singleton
    public PendingReviewReceipts providesPendingReviewReceipts(ReceiptsGateway receiptsGateway,
                                                               PaymentMethodGateway paymentMethodGateway) {
        return new PendingReviewReceipts(receiptsGateway, paymentMethodGateway);
    }
}
