/*
 * Shows a dialog after a receipt is sent: a green checkmark, the receipt's total savings, a done
 * button that dismisses it and a share button that opens a chooser with a plain-text savings
 * message. The receipt comes from the arguments bundle written by newInstance or from receipt(),
 * and onStart requires it before handing it to the savings view. Views are bound by ButterKnife in
 * onCreateView, so picasso and presenter must already be injected by then. On every pause the
 * presenter is asked to show the next pending receipt.
 */
package com.dalterio.android.rideapp.ui.billing.receipts;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptModel;
import com.dalterio.android.rideapp.data.models.billing.receipts.SavingsItem;
import com.dalterio.android.rideapp.data.models.billing.receipts.SavingsItemListBuilder;
import com.dalterio.android.rideapp.ui.billing.TotalSavingsView;
import com.dalterio.android.rideapp.ui.chat.ChatContract;
import com.dalterio.android.rideapp.ui.common.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

public class ReceiptsSentFragment extends DialogFragment {

    @Inject ChatContract.Presenter presenter;

    @Bind(R.id.image_checkmark) ImageView checkmark;
    @Bind(R.id.total_savings) TotalSavingsView totalSavingsView;
    @Bind(R.id.button_done) Button doneButton;
    @Bind(R.id.button_share_my_savings) Button shareMySavingsButton;
    @Inject Picasso picasso;

    private ReceiptModel receipt;

    /**
     * The bundle key written here must match the one onCreate reads; the receipt travels as a
     * Parcelable inside the arguments, which the framework keeps when it recreates the fragment.
     */
    public static ReceiptsSentFragment newInstance(ReceiptModel receipt) {
        ReceiptsSentFragment fragment = new ReceiptsSentFragment();
        Bundle args = new Bundle();
        args.putParcelable("reviewedReceipt", receipt);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receipts_sent, container, false);
        ButterKnife.bind(this, view);

        // The checkmark is a bundled drawable, passed through CircleTransform before Picasso puts
        // it into the bound image view.
        picasso.with(getActivity()).load(R.drawable.checkmark_green).transform(new CircleTransform()).into(checkmark);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });

        shareMySavingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The driver's name fills the share title, which serves both as the subject extra
                // and as the chooser's heading.
                String title = getString(R.string.share_savings_title, receipt.driver().name());
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
                // FLAG_ACTIVITY_NEW_DOCUMENT exists only from Lollipop on, so older devices send
                // the intent without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                }
                startActivity(Intent.createChooser(sendIntent, title));
            }
        });

        return view;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.RideTheme);
        // The arguments set by newInstance give the receipt unless receipt() has already set one.
        if (receipt == null && getArguments() != null) {
            this.receipt = getArguments().getParcelable("reviewedReceipt");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Fails fast when neither the newInstance arguments nor receipt() supplied a receipt,
        // before the savings view or the share text could use it.
        if (receipt == null) {
            throw new RuntimeException("Receipt must be set before showing ReceiptsSentFragment!");
        }

        totalSavingsView.receipt(receipt);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on each pause, including when the share chooser covers the dialog, not only when
        // the dialog is dismissed.
        presenter.showingNextPendingReceipt(new Intent());
    }

    private String getShareText() {
        SavingsItemListBuilder savingsItemListBuilder = new SavingsItemListBuilder();
        // Positions 0 to 2 are read below, so the builder's list needs at least three items or get
        // throws IndexOutOfBoundsException.
        List<SavingsItem> items = savingsItemListBuilder.build(receipt);

        // items are ordered: gallons, CO2, money
        String gallonsText = items.get(0).amount();
        String co2Text = items.get(1).amount();
        String savingsText = items.get(2).amount();

        String shareText;
        // A first trip gets the annual-savings wording; any later trip gets the up-to-date
        // wording, both filled with the same three amounts in the same order.
        if (receipt.isFirstTrip()) {
            shareText = getString(R.string.share_annual_savings_text, gallonsText, co2Text, savingsText);
        }
        else {
            shareText = getString(R.string.share_up_to_date_savings_text, gallonsText, co2Text, savingsText);
        }
        return shareText;
    }

    /**
     * Sets the receipt directly; call it before onStart, and before onCreate if it should take
     * precedence over the arguments bundle.
     */
    public void receipt(ReceiptModel receiptModel) {
        this.receipt = receiptModel;
    }
}
