/*
 * Defines the contract between the passenger receipt screen and its presenter: the view's button
 * and result hooks, and the presenter's review and payment-method calls.
 */
package com.dalterio.android.rideapp.ui.billing.receipts;

import com.dalterio.android.rideapp.base.BaseContract;
import com.dalterio.android.rideapp.data.models.billing.card.CardModel;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptModel;
import com.dalterio.android.rideapp.utils.java.Optional;

import rx.Observable;

public interface PassengerReceiptContract {

    interface View extends BaseContract.View {

        void showDoneButton();

        void showAddCreditCardButton();

        void triggerAddCardFlow();

        void showSuccessfulReceiptReviewed();

        void showReceiptReviewedFailure();

        void resultOk();

    }

    interface Presenter extends BaseContract.Presenter<PassengerReceiptContract.View> {

        void markReceiptAsReviewed(ReceiptModel receipt);

        /**
         * The presenter subscribes to the given card stream and, on each emission, chooses between
         * showDoneButton and showAddCreditCardButton.
         */
        void showPaymentMethod(Observable<Optional<CardModel>> cardObservable);
    }
}
