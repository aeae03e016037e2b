/*
 * Sends a driver's receipt review to the backend and tracks analytics around it. updateReceipt
 * builds one request per absent passenger, plus one that marks the receipt reviewed. It runs them
 * together on the io scheduler and reports completion or failure to the view on the main thread.
 * updateRiderPreference sends one rider's preference and only logs the result. Both receipt
 * callbacks reach the view through getView(), which comes from BasePresenter.
 */
package com.dalterio.android.rideapp.ui.billing.receipts;

import android.support.annotation.NonNull;

import com.dalterio.android.rideapp.base.BasePresenter;
import com.dalterio.android.rideapp.data.managers.AnalyticsManager;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptItemModel;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptModel;
import com.dalterio.android.rideapp.data.network.gateway.ReceiptsGateway;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class DriverReceiptPresenter extends BasePresenter<DriverReceiptContract.View> implements DriverReceiptContract.Presenter {

    private ReceiptsGateway receiptsGateway;
    private AnalyticsManager analytics;

    public DriverReceiptPresenter(ReceiptsGateway receiptsGateway, AnalyticsManager analytics) {
        this.receiptsGateway = receiptsGateway;
        this.analytics = analytics;
    }

    /**
     * @param receipt DriverReceipt to be updated
     */
    @Override
    public void updateReceipt(ReceiptModel receipt) {
        // Example: with three items, one of them absent, the list ends up with two requests: one
        // passengerAbsent and one markReceiptAsReviewed.
        List<Observable<Object>> observables = new ArrayList<>();
        for (ReceiptItemModel receiptItem : receipt.receiptItems()) {
            if (receiptItem.absent()) {
                observables.add(receiptsGateway.passengerAbsent(receiptItem));
            }
        }

        // Being added last does not make this run after the absence requests, because merge
        // subscribes to every source without waiting for the earlier ones to finish.
        observables.add(receiptsGateway.markReceiptAsReviewed(receipt));
        // Work runs on the io scheduler and results arrive on the main thread. onCompleted fires
        // only after every merged request completes, and the first error ends the stream through
        // onError instead.
        Observable
                .merge(observables)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(updateReceiptSubscriber(receipt));
    }

    @Override
    public void trackReceiptShown(ReceiptModel receipt) {
        analytics.trackReceiptShown(receipt.tripId());
    }

    @Override
    public void updateRiderPreference(ReceiptItemModel riderReceiptItem) {
        // The view is never told the outcome of this request; success and failure are only logged.
        receiptsGateway.updateRiderPreferences(riderReceiptItem)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        Timber.v("Rider preferences updated");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Rider preferences could not be updated: %s", e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    @NonNull
    private Subscriber updateReceiptSubscriber(final ReceiptModel receipt) {
        return new Subscriber() {
            @Override
            public void onCompleted() {
                analytics.trackReceiptConfirmed(receipt.tripId(), receipt.role());
                getView().receiptReviewed();
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Receipt Cannot be updated");
                getView().receiptReviewFailed();
            }

            @Override
            public void onNext(Object o) {
            }
        };
    }
}
