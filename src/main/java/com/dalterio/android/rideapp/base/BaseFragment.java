package com.dalterio.android.rideapp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Base for the app's support fragments. RxFragment gives bindToLifecycle() and
 * bindUntilEvent(FragmentEvent) for subscriptions made here.
 */
public abstract class BaseFragment extends RxFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bind views
        ButterKnife.bind(this, view);
    }

    /**
     * What a fragment may ask of its host activity; BaseActivity implements it.
     */
    public interface BaseFragmentListener {
        int getStatusBarHeight();

        void displayDangerMessage(String errorMessage);

        void displayDangerMessage();

        void displaySuccessMessage(String successMessage);

        void removeBannerMessage();
    }
}
