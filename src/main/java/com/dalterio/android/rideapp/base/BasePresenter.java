/*
 * Holds the attached view and a CompositeSubscription that lives from attachView to detachView.
 * Subscriptions added while attached are collected and all unsubscribed on detach; ones added
 * while detached are unsubscribed at once.
 */
package com.dalterio.android.rideapp.base;

import android.support.annotation.NonNull;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<T extends BaseContract.View> implements BaseContract.Presenter<T> {
    private T view;
    private CompositeSubscription compositeSubscription;

    @Override
    public void attachView(@NonNull T view) {
        this.view = view;

        // On a second attach without a detach in between, the existing subscriptions are
        // unsubscribed and removed, and the composite stays usable.
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        } else if (!compositeSubscription.isUnsubscribed()) {
            compositeSubscription.clear();
        }
    }

    @Override
    public void detachView() {
        this.view = null;

        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    public boolean isAttached() {
        return (view != null);
    }

    public void addSubscription(Subscription subscription) {
        if (isAttached()) {
            compositeSubscription.add(subscription);
        } else {
            subscription.unsubscribe();
        }
    }

    protected T getView() {
        return view;
    }
}
