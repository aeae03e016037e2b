/*
 * Integer codes for where a scheduled ride is headed; the annotation exists only in source.
 */
package com.dalterio.android.rideapp.data.models.ride;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RideDestinationType {
    int HOME = 0;
    int WORK = 1;
    int OTHER = 2;
}
