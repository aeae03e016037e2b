/*
 * Shows a passenger the receipt for a trip, read from two Parcelable intent extras, and lets them
 * accept the charge, add a card, skip, or email support. onCreate fills the views. For a billable
 * item it hands the card indicator's value to the presenter, and the View methods below set the
 * button's text, its action and the map's position. A non-billable item gets a "no thanks" button
 * and a legend instead. Each way of reviewing the receipt goes through
 * presenter.markReceiptAsReviewed, and finish is called only in the two reviewed callbacks at the
 * end.
 */
package com.dalterio.android.rideapp.ui.billing.receipts;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cocosw.bottomsheet.BottomSheet;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.base.BaseActivity;
import com.dalterio.android.rideapp.data.managers.AnalyticsManager;
import com.dalterio.android.rideapp.data.models.User;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptItemModel;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptModel;
import com.dalterio.android.rideapp.data.models.geo.GeoUrl;
import com.dalterio.android.rideapp.ui.billing.BillingTutorialActivity;
import com.dalterio.android.rideapp.ui.billing.TotalSavingsView;
import com.dalterio.android.rideapp.ui.billing.card.CardIndicator;
import com.dalterio.android.rideapp.ui.billing.card.CardInputActivity;
import com.dalterio.android.rideapp.ui.common.CircleTransform;
import com.dalterio.android.rideapp.utils.NumberFormatUtils;
import com.dalterio.android.rideapp.utils.PreferenceHelper;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class PassengerReceiptsActivity extends BaseActivity implements PassengerReceiptContract.View {

    private static final int CODE_ADD_CHARGE_CARD = 0;

    /**
     * Kept as an array because Intent.EXTRA_EMAIL expects a String[] of recipients.
     */
    private static final String[] SUPPORT_EMAIL = {"support@company.example"};

    /**
     * Callers must put a ReceiptModel under this key and a ReceiptItemModel under the next one;
     * onCreate dereferences both without a null check.
     */
    public static final String EXTRA_LAST_RECEIPT = "LAST_RECEIPT";

    public static final String EXTRA_LAST_RECEIPT_ITEM = "LAST_RECEIPT_ITEMS";

    /**
     * Bound fields are package-private so the generated view binder in this package can assign
     * them directly.
     */
    @Bind(R.id.image_avatar) ImageView avatarImageView;

    @Bind(R.id.text_total_reimbursement_amount) TextView totalAmountView;

    @Bind(R.id.total_savings) TotalSavingsView totalSavingsView;

    @Bind(R.id.text_name) TextView nameText;

    @Bind(R.id.text_date) TextView timeText;

    @Bind(R.id.card_indicator) CardIndicator cardIndicator;

    @Bind(R.id.button_done) Button doneButton;

    @Bind(R.id.static_map) ImageView staticMapImage;

    /**
     * Injected fields are package-private for the same reason, so the generated members injector
     * can set them.
     */
    @Inject PreferenceHelper preferenceHelper;

    @Inject Picasso picasso;

    @Inject AnalyticsManager analytics;

    @Inject PassengerReceiptContract.Presenter presenter;

    /**
     * Set once in onCreate and read later by the click listeners, onStart and onActivityResult.
     */
    private ReceiptModel receipt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((RideApp) getApplication()).getAppComponent().inject(this);
        presenter.attachView(this);
        setContentView(R.layout.activity_receipts_passenger);
        ButterKnife.bind(this);

        receipt = getIntent().getParcelableExtra(EXTRA_LAST_RECEIPT);
        // The avatar comes from the receipt's driver, while the name shown below comes from the
        // receipt item's user.
        User user = receipt.driver();
        ReceiptItemModel driverReceiptItem = getIntent().getParcelableExtra(EXTRA_LAST_RECEIPT_ITEM);

        picasso.load(user.avatarUrl())
            .transform(new CircleTransform())
            .into(avatarImageView);

        totalAmountView.setText(NumberFormatUtils.formatMoneyInCents(driverReceiptItem.amountOwed()));
        totalSavingsView.receipt(receipt);
        nameText.setText(driverReceiptItem.user().name());
        timeText.setText(receipt.formattedDate());

        if (driverReceiptItem.isBillable()) {
            // The payment-method choice depends on the value the card indicator returns here.
            presenter.showPaymentMethod(cardIndicator.showAvailableChargeCard());
        } else {
            doneButton.setText(R.string.no_thanks);
            // Marks the receipt reviewed and sets RESULT_OK but does not finish; the screen closes
            // only when a reviewed callback calls finish.
            doneButton.setOnClickListener(view -> {
                presenter.markReceiptAsReviewed(receipt);
                setResult(RESULT_OK);
            });

            TextView textNotBilledLegend = (TextView) findViewById(R.id.text_not_billed_legend);
            textNotBilledLegend.setVisibility(View.VISIBLE);

            totalAmountView.setVisibility(View.GONE);

            String driverName = driverReceiptItem.user().name();
            String amountNotBilled = NumberFormatUtils.formatMoneyInCents(driverReceiptItem.amountOwed());
            String notBilledLegend = getString(R.string.not_billed_legend, driverName, amountNotBilled);
            textNotBilledLegend.setText(notBilledLegend);

            // addRule replaces any earlier ABOVE rule on the same params, so the map ends up above
            // the legend, the card indicator or the header depending on which of this branch,
            // showDoneButton or showAddCreditCardButton ran last.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) staticMapImage.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.text_not_billed_legend);
        }

        picasso.load(new GeoUrl(driverReceiptItem).staticMapUrl())
            .into(staticMapImage);

        // Runs on every onCreate, so a recreated activity, for example after rotation, reports the
        // same trip again.
        analytics.trackReceiptShown(receipt.tripId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs when returning from the tutorial or the card screen, so the tutorial
        // is launched again each time while both conditions in needToShowTutorial hold.
        if (needToShowTutorial()) {
            Intent intent = BillingTutorialActivity.createIntent(receipt, this);
            startActivity(intent);
        }
    }

    @OnClick(R.id.need_help)
    void needHelpListener() {
        showSettingsMenu();
    }

    @OnClick(R.id.receipt_skip)
    void skipBillingListener() {
        SkipPendingReceiptsDialog dialog = new SkipPendingReceiptsDialog(this);
        dialog.show();
    }

    private void showSettingsMenu() {
        Spannable title = new SpannableString(getString(R.string.contact_need_help));
        // The span runs from 0 to the title's length, colouring all of it; exclusive-exclusive
        // means text later inserted at either edge is not coloured.
        title.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.azure)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        DialogInterface.OnClickListener listener = (dialog, which) -> {
            // which is the id of the chosen item from the support menu; any other id does nothing.
            switch (which) {
                case R.id.incorrect_fare:
                    contactSupportWithSubject(getString(R.string.contact_incorrect_fare));
                    break;
                case R.id.driver_issue:
                    contactSupportWithSubject(getString(R.string.contact_driver_issue));
                    break;
                case R.id.no_trip:
                    contactSupportWithSubject(getString(R.string.contact_no_trip));
                    break;
            }
        };
        new BottomSheet.Builder(this)
            .title(title)
            .sheet(R.menu.menu_contact_support)
            .listener(listener)
            .show();
    }

    private void contactSupportWithSubject(String subject) {
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps, while the
        // recipients and subject travel as extras; the chooser asks the user to pick one each
        // time.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, SUPPORT_EMAIL);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.send_email_using)));
    }

    private boolean needToShowTutorial() {
        return receipt.isFirstTrip() && !preferenceHelper.hasUserFinishedInvoiceTutorial();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child's result code and data become this screen's result for every request code. The
        // receipt is marked reviewed only after a card was actually added.
        setResult(resultCode, data);
        switch (requestCode) {
            // This is the only request started for a result here; the tutorial is started with
            // plain startActivity.
            case CODE_ADD_CHARGE_CARD:
                if (resultCode == RESULT_OK) {
                    presenter.markReceiptAsReviewed(receipt);
                }
                break;
        }
    }

    // This is called when user press the "Add Credit Card" button
    @Override
    public void triggerAddCardFlow() {
        // The card screen's outcome comes back to onActivityResult under CODE_ADD_CHARGE_CARD.
        Intent intent = CardInputActivity.buildIntent(this, "charge");
        startActivityForResult(intent, CODE_ADD_CHARGE_CARD);
    }

    @Override
    public void showDoneButton() {
        // Same review action as the non-billable button, but with accept-charges text, and the map
        // moves above the card indicator.
        doneButton.setText(R.string.receipt_accept_charges);
        doneButton.setOnClickListener(
            view -> {
                presenter.markReceiptAsReviewed(receipt);
                setResult(RESULT_OK);
            });
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) staticMapImage.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.card_indicator);
    }

    @Override
    public void showAddCreditCardButton() {
        // Replaces any earlier click action on the button, so tapping it now starts the card flow
        // instead of reviewing the receipt.
        doneButton.setText(R.string.add_credit_card);
        doneButton.setOnClickListener(view -> triggerAddCardFlow());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) staticMapImage.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.text_header);
    }

    @Override
    public void resultOk() {
        setResult(RESULT_OK);
    }

    @Override
    public void showSuccessfulReceiptReviewed() {
        // Success and failure both close the screen; the caller receives whatever result was last
        // passed to setResult.
        finish();
    }

    @Override
    public void showReceiptReviewedFailure() {
        finish();
    }
}
