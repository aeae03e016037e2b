/*
 * Presents the passenger receipt screen. It marks a receipt as reviewed through the gateway and
 * chooses which button to show from a stream of optional cards. Both chains subscribe on the io
 * scheduler, deliver on the main thread, and are bound to the view's lifecycle through compose.
 * Because getView() is called while each chain is built, a view must be attached before either
 * public method is called.
 */
package com.dalterio.android.rideapp.ui.billing.receipts;

import android.support.annotation.NonNull;

import com.dalterio.android.rideapp.base.BasePresenter;
import com.dalterio.android.rideapp.data.managers.AnalyticsManager;
import com.dalterio.android.rideapp.data.models.billing.card.CardModel;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptModel;
import com.dalterio.android.rideapp.data.network.gateway.ReceiptsGateway;
import com.dalterio.android.rideapp.utils.java.Optional;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class PassengerReceiptPresenter extends BasePresenter<PassengerReceiptContract.View> implements PassengerReceiptContract.Presenter {

    private Optional<CardModel> cardOptional = Optional.empty();
    private final ReceiptsGateway receiptsGateway;
    private final AnalyticsManager analytics;

    public PassengerReceiptPresenter(final ReceiptsGateway receiptsGateway, final AnalyticsManager analytics) {
        this.receiptsGateway = receiptsGateway;
        this.analytics = analytics;
    }

    @Override public void markReceiptAsReviewed(final ReceiptModel receipt) {
        receiptsGateway.markReceiptAsReviewed(receipt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(getView().bindToLifecycle())
                .subscribe(updateReceiptSubscriber(receipt));
    }

    @Override public void showPaymentMethod(Observable<Optional<CardModel>> cardObservable) {
        cardObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(getView().bindToLifecycle())
                .subscribe(paymentMethodSubscriber());
    }

    @NonNull private Action1<Optional<CardModel>> paymentMethodSubscriber() {
        // Each emission replaces the stored card state, so the button follows the latest value,
        // for example switching to Done once a card appears.
        return cardModelOptional -> {
            cardOptional = cardModelOptional;
            if (cardModelOptional.isPresent()) {
                getView().showDoneButton();
            } else {
                getView().showAddCreditCardButton();
            }
        };
    }

    /**
     * Typed as Object because emitted values are ignored: onCompleted shows success and records
     * the confirmation with the receipt's trip id and role, and onError logs and shows the
     * failure.
     */
    @NonNull private Subscriber<Object> updateReceiptSubscriber(final ReceiptModel receipt) {
        return new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                getView().showSuccessfulReceiptReviewed();
                analytics.trackReceiptConfirmed(receipt.tripId(), receipt.role());
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Receipt Cannot be updated");
                getView().showReceiptReviewedFailure();
            }

            @Override
            public void onNext(Object value) {

            }
        };
    }
}
