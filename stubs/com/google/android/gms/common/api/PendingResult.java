// Stand-in for Google Play services' PendingResult: the result is worked out when a callback is
// set and delivered to it on the main looper.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class PendingResult<R extends Result> {
    private final Supplier<R> result;

    public PendingResult(Supplier<R> result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        final R r = result.get();
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(r));
    }
}
