/*
 * Source-only int constants marking a receipt chargeable (1) or reimbursable (0).
 */
package com.dalterio.android.rideapp.data.models.billing.receipts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReceiptType {
    int CHARGEABLE = 1;
    int REIMBURSABLE = 0;
}
