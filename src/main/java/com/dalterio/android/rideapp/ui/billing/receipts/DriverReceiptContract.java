/*
 * Declares the view and presenter roles for reviewing a driver receipt. The presenter sends
 * updates and tracks analytics, then reports back through receiptReviewed or receiptReviewFailed.
 */
package com.dalterio.android.rideapp.ui.billing.receipts;

import com.dalterio.android.rideapp.base.BaseContract;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptItemModel;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptModel;

@SuppressWarnings("unused")
public interface DriverReceiptContract {

    /**
     * Callbacks the presenter invokes once a receipt review request has finished.
     */
    interface View extends BaseContract.View{
        void receiptReviewed();

        void receiptReviewFailed();
    }

    interface Presenter extends BaseContract.Presenter<View>{
        void updateReceipt(ReceiptModel driverReceipt);

        void updateRiderPreference(ReceiptItemModel receiptItem);

        void trackReceiptShown(ReceiptModel receipt);
    }
}
