/*
 * Source-only int constants recording whether a rider was billed, not billed or absent.
 */
package com.dalterio.android.rideapp.data.models.billing.receipts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RiderStatus {
    int RIDER_STATUS_BILLED = 0;
    int RIDER_STATUS_NOT_BILLED = 1;
    int RIDER_STATUS_ABSENT = 2;
}
