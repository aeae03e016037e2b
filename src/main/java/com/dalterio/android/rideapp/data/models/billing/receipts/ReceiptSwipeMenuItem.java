/*
 * Extends the swipe-menu item with an RxJava function that takes a ReceiptItemModel, returns a
 * Boolean, and is exposed through action().
 */
package com.dalterio.android.rideapp.data.models.billing.receipts;

import android.content.Context;

import com.baoyz.swipemenulistview.SwipeMenuItem;

import rx.functions.Func1;

public class ReceiptSwipeMenuItem extends SwipeMenuItem {
    private Func1<ReceiptItemModel, Boolean> action;

    public ReceiptSwipeMenuItem(Context context, Func1<ReceiptItemModel, Boolean> action) {
        super(context);
        this.action = action;
    }

    public Func1<ReceiptItemModel, Boolean> action() {
        return action;
    }
}
