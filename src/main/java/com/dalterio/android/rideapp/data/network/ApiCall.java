/*
 * Base for request wrappers: both performRequest overloads throw UnsupportedOperationException
 * unless a subclass overrides them.
 */
package com.dalterio.android.rideapp.data.network;

import rx.Observable;

public class ApiCall<T> {
    public Observable<T> performRequest(final String userCredentialsHeader) {
        throw new UnsupportedOperationException();
    }

    public Observable<T> performRequest() {
        throw new UnsupportedOperationException();
    }
}
