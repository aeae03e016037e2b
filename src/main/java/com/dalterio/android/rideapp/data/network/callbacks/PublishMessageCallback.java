/*
 * Success and error hooks that do nothing by default, so subclasses override only the ones they
 * need.
 */
package com.dalterio.android.rideapp.data.network.callbacks;

import android.support.annotation.Nullable;

import com.dalterio.android.rideapp.data.network.exceptions.RideError;

public class PublishMessageCallback {
    public void onSuccess(@Nullable Object message) {
    }

    public void onError(@Nullable RideError e) {
    }
}
