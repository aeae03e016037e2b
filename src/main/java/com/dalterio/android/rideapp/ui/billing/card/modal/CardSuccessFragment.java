/*
 * Shows a success modal with the savings from a reviewed receipt. newInstance puts the
 * ReceiptModel into the arguments, onCreate reads it back, and onViewCreated hands it to
 * TotalSavingsView. Whenever the fragment pauses, it asks the injected chat presenter to show the
 * next pending receipt, so the presenter has to be injected before onPause runs.
 */
package com.dalterio.android.rideapp.ui.billing.card.modal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptModel;
import com.dalterio.android.rideapp.ui.billing.TotalSavingsView;
import com.dalterio.android.rideapp.ui.chat.ChatContract;

import javax.inject.Inject;

public class CardSuccessFragment extends CardModalFragment {

    private static final String EXTRA_REVIEWED_INVOICE = "REVIEWED_INVOICE";

    /**
     * Package-private so that the members injector in the same package can assign it directly.
     */
    @Inject
    ChatContract.Presenter presenter;
    private ReceiptModel receipt;

    @Override
    protected int layoutId() {
        return R.layout.fragment_card_success;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so that receipt is already set when onViewCreated passes it on. This
        // expects arguments to exist, as they do when the fragment comes from newInstance.
        receipt = getArguments().getParcelable(EXTRA_REVIEWED_INVOICE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TotalSavingsView totalSavings = (TotalSavingsView) view.findViewById(R.id.total_savings);
        totalSavings.receipt(receipt);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, not only when the modal closes, and passes an empty Intent.
        presenter.showingNextPendingReceipt(new Intent());
    }

    public static CardSuccessFragment newInstance(ReceiptModel receiptModel) {
        CardSuccessFragment fragment = new CardSuccessFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_REVIEWED_INVOICE, receiptModel);
        fragment.setArguments(args);
        return fragment;
    }
}
