/*
 * Queries two gateways for open billing work and reports what they return through a Handler. Each
 * check runs the gateway call on the io scheduler and delivers results on the Android main thread,
 * so Handler methods are called on the UI thread. Unreviewed receipts arrive as one list per
 * emission, while payment methods with errors arrive one CardModel at a time, each wrapped in a
 * PaymentMethodError. Failures are only logged and never reach the Handler.
 */
package com.dalterio.android.rideapp.data.models.billing.receipts;

import com.dalterio.android.rideapp.data.models.billing.card.CardModel;
import com.dalterio.android.rideapp.data.models.billing.card.PaymentMethodError;
import com.dalterio.android.rideapp.data.network.gateway.PaymentMethodGateway;
import com.dalterio.android.rideapp.data.network.gateway.ReceiptsGateway;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class PendingReviewReceipts {

    private final ReceiptsGateway receiptService;
    private final PaymentMethodGateway paymentMethodGateway;

    public PendingReviewReceipts(final ReceiptsGateway receiptService, final PaymentMethodGateway paymentMethodGateway) {
        this.receiptService = receiptService;
        this.paymentMethodGateway = paymentMethodGateway;
    }

    /**
     * withToast decides what an empty list means: with it the Handler shows the no-pending toast,
     * without it the empty list is passed to showPendingReceipts.
     */
    public void checkPendingReviewReceipts(final Handler handler, boolean withToast) {
        receiptService.getUnReviewedReceipts()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new UnReviewedReceiptsSubscriber(handler, withToast));
    }

    public void checkPaymentMethodErrors(final Handler reviewReceiptHandler) {
        paymentMethodGateway.getPaymentMethodsWithErrors()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CardModel>() {
                    @Override public void onCompleted() {
                        Timber.v("Rejected PaymentMethods retrieved");
                    }

                    @Override public void onError(final Throwable e) {
                        Timber.e(e, "Error retrieving Rejected Payment Methods: %s", e.getMessage());
                    }

                    // Called once per card with an error, so the Handler may see several errors
                    // from one check.
                    @Override public void onNext(final CardModel cardModel) {
                        final PaymentMethodError error = new PaymentMethodError(cardModel);
                        reviewReceiptHandler.handlePaymentMethodError(error);
                    }
                });
    }

    /**
     * Callbacks for the UI side; the subscribers here invoke them on the main thread.
     */
    public interface Handler {

        void showPendingReceipts(List<ReceiptModel> receiptModelList);

        void showNoPendingReceiptsToast();

        void handlePaymentMethodError(PaymentMethodError paymentMethodError);
    }

    private static class UnReviewedReceiptsSubscriber extends Subscriber<List<ReceiptModel>> {
        private Handler handler;
        private boolean withToast;

        private UnReviewedReceiptsSubscriber(final Handler handler, final boolean withToast) {
            this.handler = handler;
            this.withToast = withToast;
        }

        @Override public void onCompleted() {
            Timber.v("Unreviewed receipts retrieved");
        }

        /**
         * An error ends the stream with a log line only; the Handler gets no call.
         */
        @Override public void onError(final Throwable e) {
            Timber.e(e, "Error retrieving UnReviewedReceipts: %s", e.getMessage());
        }

        @Override public void onNext(final List<ReceiptModel> receiptModels) {
            if (receiptModels.isEmpty() && withToast) {
                handler.showNoPendingReceiptsToast();
            } else {
                handler.showPendingReceipts(receiptModels);
            }
        }
    }
}
