/*
 * Immutable event that carries the receipt item whose swipe menu was clicked, together with its
 * index, so a listener can act on that item at that position.
 */
package com.dalterio.android.rideapp.data.events;

import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptItemModel;

public class DriverReceiptsSwipeMenuClickEvent {

    private final ReceiptItemModel item;
    private final int index;

    public DriverReceiptsSwipeMenuClickEvent(ReceiptItemModel item, int index) {
        this.item = item;
        this.index = index;
    }

    public ReceiptItemModel item() {
        return item;
    }

    public int index() {
        return index;
    }
}
