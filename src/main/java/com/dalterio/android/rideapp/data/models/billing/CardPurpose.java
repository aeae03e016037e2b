/*
 * Source-retained annotation whose constants are the accepted card purpose strings, charge and
 * reimbursement.
 */
package com.dalterio.android.rideapp.data.models.billing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CardPurpose {
    String CHARGE = "charge";
    String REIMBURSEMENT = "reimbursement";
}
