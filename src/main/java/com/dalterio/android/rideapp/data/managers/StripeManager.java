/*
 * Turns card input into a Stripe token by wrapping the Stripe callback in an Observable. Each
 * subscription builds a Stripe Card, copies the brand Stripe detects back onto the input model,
 * and uploads the card. It then emits a single StripeToken that pairs the token with that model
 * and completes, or it emits the Stripe error.
 */
package com.dalterio.android.rideapp.data.managers;

import com.dalterio.android.rideapp.data.models.billing.StripeToken;
import com.dalterio.android.rideapp.data.models.billing.card.CardInputModel;
import com.dalterio.android.rideapp.data.network.drivers.StripeDriver;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public class StripeManager {

    private final StripeDriver stripeDriver;

    public StripeManager(StripeDriver stripeDriver) {
        this.stripeDriver = stripeDriver;
    }

    public Observable<StripeToken> getCardToken(CardInputModel card) {
        return Observable.create(new Observable.OnSubscribe<StripeToken>() {
            @Override public void call(Subscriber<? super StripeToken> subscriber) {
                Card stripeCard = createCardForStripe(card);
                // This changes the caller's input model, so the model inside the emitted
                // StripeToken carries the detected brand.
                card.brand(stripeCard.getType());
                stripeDriver.createToken(stripeCard, new TokenCallback() {
                    @Override public void onSuccess(Token token) {
                        Timber.d("Card uploaded.");
                        StripeToken stripeToken = new StripeToken(token, card);

                        // The token is emitted and the stream completed once per callback; the
                        // subscriber's unsubscribed state is not checked.
                        subscriber.onNext(stripeToken);
                        subscriber.onCompleted();
                    }

                    @Override public void onError(Exception error) {
                        // The Stripe exception is passed on as is, without being wrapped.
                        subscriber.onError(error);
                    }
                });
            }
        });
    }

    private Card createCardForStripe(CardInputModel card) {
        // The builder takes the number, the expiry month and year, and the security code; the
        // currency is added separately.
        return new Card.Builder(card.cardNumber(), card.expiryMonth(), card.expiryYear(), card.securityCode())
                .currency(card.currency())
                .build();
    }
}
