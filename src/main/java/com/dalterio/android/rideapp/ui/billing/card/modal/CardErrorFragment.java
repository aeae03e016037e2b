/*
 * Shows a modal that describes a failed payment method, built from a PaymentMethodError passed in
 * the fragment arguments. newInstance packs the error and its purpose into a Bundle, and
 * onViewCreated unpacks them, fills the title and description, and wires the add-card button. The
 * title is the error's own title when that is non-blank, otherwise a string chosen by whether the
 * card is expired. Pressing the button opens CardInputActivity for the error's purpose and then
 * dismisses the modal.
 */
package com.dalterio.android.rideapp.ui.billing.card.modal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.models.billing.card.PaymentMethodError;
import com.dalterio.android.rideapp.ui.billing.card.CardInputActivity;
import com.dalterio.android.rideapp.utils.StringUtils;

public class CardErrorFragment extends CardModalFragment {

    /**
     * Bundle key that newInstance writes and onViewCreated reads, so both must use this same
     * value.
     */
    private static final String EXTRA_PAYMENT_METHOD_ERROR = "EXTRA_PAYMENT_METHOD_ERROR";
    /**
     * Filled from the "purpose" argument in onViewCreated, and protected so that subclasses can
     * read it.
     */
    protected String cardPurpose;
    private PaymentMethodError paymentMethodError;

    @Override
    protected int layoutId() {
        return R.layout.fragment_card_error;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read here rather than in a constructor, so the fields are set again each
        // time the view is created, including after re-creation.
        Bundle args = getArguments();
        if (args != null) {
            cardPurpose = args.getString("purpose");
            paymentMethodError = args.getParcelable(EXTRA_PAYMENT_METHOD_ERROR);
        }

        TextView textTitle = (TextView) view.findViewById(R.id.text_title);
        textTitle.setText(getTitle());

        TextView textDescription = (TextView) view.findViewById(R.id.text_description);
        textDescription.setText(paymentMethodError.message());

        Button addCardButton = (Button) view.findViewById(R.id.button_add_card);
        addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is started while the fragment is still attached, because
                // getActivity() supplies the context. The modal is dismissed only after that.
                Intent intent = CardInputActivity.buildIntent(getActivity(), paymentMethodError.purpose());
                startActivity(intent);
                dismiss();
            }
        });
    }

    /**
     * The error's title wins whenever it is non-blank, even for an expired card. With a blank
     * title and isExpired() true, the expired string is used. With a blank title and isExpired()
     * false, the invalid string is used.
     */
    private String getTitle() {
        String title;
        if (!(StringUtils.isBlank(paymentMethodError.title()))) {
            title = paymentMethodError.title();
        } else if (paymentMethodError.isExpired()) {
            title = getString(R.string.card_error_expired_title);
        } else {
            title = getString(R.string.card_error_invalid_title);
        }
        return title;
    }

    public static CardErrorFragment newInstance(PaymentMethodError paymentMethodError) {
        CardErrorFragment fragment = new CardErrorFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_PAYMENT_METHOD_ERROR, paymentMethodError);
        // The purpose is stored twice: inside the parcelable error and as a plain "purpose"
        // string.
        args.putString("purpose", paymentMethodError.purpose());
        fragment.setArguments(args);
        return fragment;
    }
}
