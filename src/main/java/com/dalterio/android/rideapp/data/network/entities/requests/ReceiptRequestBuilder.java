/*
 * Produces the receipt patch body that marks a receipt reviewed; it only ever sets reviewed to
 * true, so it cannot unmark one.
 */
package com.dalterio.android.rideapp.data.network.entities.requests;

public class ReceiptRequestBuilder {

    public ReceiptRequest buildPatchReviewedRequest() {
        ReceiptRequest receiptRequest = new ReceiptRequest();
        ReceiptRequest.Receipts receipts = new ReceiptRequest.Receipts();
        receipts.reviewed = true;
        receiptRequest.receipts = receipts;

        return receiptRequest;
    }
}
