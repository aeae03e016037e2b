/*
 * Shows one tutorial page: an image, a text and, on the last page, a done button that reports back
 * to the host. newInstance stores the BillingTutorialItem in the arguments. onCreateView finds the
 * views and wraps the item in an Optional, and onResume fills the views from it. The host activity
 * has to implement OnDoneClickListener, because onAttach casts the context to it.
 */
package com.dalterio.android.rideapp.ui.billing;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.base.BaseFragment;
import com.dalterio.android.rideapp.data.models.billing.receipts.BillingTutorialItem;
import com.dalterio.android.rideapp.utils.java.Optional;

public class BillingTutorialStepFragment extends BaseFragment {

    private static final String EXTRA_TUTORIAL_ITEM = "TUTORIAL_ITEM";
    private ImageView image;
    private TextView textView;
    private Optional<BillingTutorialItem> tutorialItem = Optional.empty();
    private TextView doneButton;
    private OnDoneClickListener onDoneClickListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement the interface. The context is
        // the hosting activity even though this fragment sits in a child fragment manager.
        onDoneClickListener = (OnDoneClickListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_billing_tutorial_step, container, false);

        image = (ImageView) view.findViewById(R.id.image);
        textView = (TextView) view.findViewById(R.id.text);
        doneButton = (TextView) view.findViewById(R.id.text_skip);

        Bundle args = getArguments();
        BillingTutorialItem item = args.getParcelable(EXTRA_TUTORIAL_ITEM);
        // ofNullable means a missing argument does not crash; updateUi then leaves the views as
        // they were inflated.
        tutorialItem = Optional.ofNullable(item);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The views are filled here rather than in onCreateView, so they are filled again each
        // time the page resumes.
        updateUi();
    }

    private void updateUi() {
        if (tutorialItem.isPresent()) {
            BillingTutorialItem item = tutorialItem.get();
            image.setImageResource(item.backgroundId());
            textView.setText(item.textId());
            // Only the last item changes the button text and sets a click listener; on other pages
            // the button keeps its layout text.
            if (item.lastOne()) {
                doneButton.setText(R.string.got_it);
                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDoneClickListener.click();
                    }
                });
            }
        }
    }

    public static BillingTutorialStepFragment newInstance(BillingTutorialItem tutorialItem) {
        BillingTutorialStepFragment fragment = new BillingTutorialStepFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_TUTORIAL_ITEM, tutorialItem);
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnDoneClickListener {
        void click();
    }
}
