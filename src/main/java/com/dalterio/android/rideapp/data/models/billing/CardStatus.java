/*
 * Source-retained annotation naming the int codes for a card's review state; CardModel excludes
 * REJECTED cards from counting as default.
 */
package com.dalterio.android.rideapp.data.models.billing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CardStatus {
    int ACTIVE = 0;
    int REJECTED = 1;
    int UNREVIEWED = 2;
}
