/*
 * Contract pairing presenters that attach to and detach from views with views that supply
 * lifecycle-binding Rx transformers.
 */
package com.dalterio.android.rideapp.base;

import android.support.annotation.NonNull;

import rx.Observable;

public interface BaseContract {
    interface Presenter<T extends View> {
        void attachView(@NonNull T view);

        void detachView();
    }

    interface View {
        <T> Observable.Transformer<T, T> bindToLifecycle();
    }
}
