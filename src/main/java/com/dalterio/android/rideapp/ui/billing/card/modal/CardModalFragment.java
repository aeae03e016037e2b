/*
 * Base dialog fragment for the card modals. onCreate picks a title-less style, and onCreateView
 * inflates whatever layout the subclass returns from layoutId(). Subclasses supply only that
 * layout id.
 */
package com.dalterio.android.rideapp.ui.billing.card.modal;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the card modals: a title-less dialog whose content is the layout given by layoutId().
 */
public abstract class CardModalFragment extends DialogFragment {

    @LayoutRes
    protected abstract int layoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called here in
        // onCreate. Theme 0 keeps the default theme for that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        return inflater.inflate(layoutId(), container, false);
    }
}
