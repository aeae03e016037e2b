/*
 * Adds a payment card in two stages. addCard asks StripeManager for a token for the entered card.
 * Once a token arrives, it is sent with the model's purpose to PaymentMethodGateway, and if the
 * model holds a date of birth, the account's date is updated alongside. The Handler hears of
 * success only when the gateway call completes, and of failure when either the token request or
 * the gateway call fails. The date-of-birth outcome is only logged.
 */
package com.dalterio.android.rideapp.ui.billing.card;

import android.support.annotation.NonNull;

import com.dalterio.android.rideapp.data.managers.AccountManager;
import com.dalterio.android.rideapp.data.managers.StripeManager;
import com.dalterio.android.rideapp.data.models.billing.StripeToken;
import com.dalterio.android.rideapp.data.models.billing.card.CardInputModel;
import com.dalterio.android.rideapp.data.network.entities.api.PaymentMethod;
import com.dalterio.android.rideapp.data.network.gateway.PaymentMethodGateway;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class CardInputPresenter {

    private final StripeManager stripeManager;
    private final PaymentMethodGateway paymentMethodGateway;
    private final AccountManager accountManager;

    public CardInputPresenter(StripeManager stripeManager,
                              PaymentMethodGateway paymentMethodGateway,
                              AccountManager accountManager) {
        this.stripeManager = stripeManager;
        this.paymentMethodGateway = paymentMethodGateway;
        this.accountManager = accountManager;
    }

    public interface Handler {
        void handleCardSuccessfullyAdded();
        void showCardFailureMessage();
    }

    /**
     * There is no observeOn here, so the token subscriber runs on whichever thread the token
     * stream emits on.
     */
    public void addCard(Handler handler, final CardInputModel cardInputModel)  {
        stripeManager.getCardToken(cardInputModel)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(tokenGenerationSubscriber(handler, cardInputModel));
    }

    @NonNull
    private Subscriber<StripeToken> tokenGenerationSubscriber(final Handler handler, final CardInputModel cardInputModel) {
        return new Subscriber<StripeToken>() {

            @Override
            public void onCompleted() {
                Timber.d("tokenGenerationSubscriber - onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "tokenGenerationSubscriber - onError");
                // On token failure the gateway is never called.
                handler.showCardFailureMessage();
            }

            @Override
            public void onNext(StripeToken stripeToken) {
                // Network work runs on the io scheduler and results are delivered on the main
                // thread, so Handler calls may touch the UI.
                paymentMethodGateway.addPaymentMethod(stripeToken, cardInputModel.purpose())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(addCardToAPISubscriber(handler));

                // This update starts beside the card request and does not wait for it; its failure
                // never reaches the Handler.
                if (cardInputModel.dateOfBirth() != null) {
                    accountManager.updateDateOfBirth(cardInputModel.dateOfBirth())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(updateUserDateOfBirthSubscriber());
                }
            }
        };
    }

    @NonNull
    private Subscriber<Object> updateUserDateOfBirthSubscriber() {
        return new Subscriber<Object>() {

            @Override
            public void onCompleted() {
                Timber.v("User's date of birth updated - onComplete");
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "User's date of birth could not be updated: %s", e.getMessage());
            }

            @Override
            public void onNext(Object object) { }
        };
    }

    @NonNull
    private Subscriber<PaymentMethod> addCardToAPISubscriber(final Handler handler) {
        return new Subscriber<PaymentMethod>() {

            @Override
            public void onCompleted() {
                Timber.d("addCardToAPISubscriber - onCompleted");
                // Success is reported on completion rather than per item, so the Handler is called
                // once, and a completed stream with no PaymentMethod still counts as added.
                handler.handleCardSuccessfullyAdded();
            }

            @Override
            public void onError(Throwable e) {
                Timber.d("addCardToAPISubscriber - onError");
                handler.showCardFailureMessage();
            }

            @Override
            public void onNext(PaymentMethod paymentMethod) { }
        };
    }
}
