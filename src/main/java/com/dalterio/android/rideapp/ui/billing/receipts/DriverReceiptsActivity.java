/*
 * Shows a driver's pending receipt for review. It reads the receipt and its items from the
 * launching intent, lists the items in a swipe-menu list, and shows the receipt date and total.
 * Each item change from the swipe menu updates the done button label, the rider preference held by
 * the presenter, the total and the list rows. Done either updates the receipt through the
 * presenter when a reimbursement card is known, or opens card input first; onActivityResult
 * resumes the update on success or closes the screen on cancel. The presenter's reviewed and
 * failed callbacks both finish the activity.
 */
package com.dalterio.android.rideapp.ui.billing.receipts;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.base.BaseActivity;
import com.dalterio.android.rideapp.data.events.DriverReceiptsSwipeMenuClickEvent;
import com.dalterio.android.rideapp.data.models.billing.card.CardModel;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptItemModel;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptItemSwipeMenuCreator;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptModel;
import com.dalterio.android.rideapp.ui.billing.BillingTutorialActivity;
import com.dalterio.android.rideapp.ui.billing.card.CardIndicator;
import com.dalterio.android.rideapp.ui.billing.card.CardInputActivity;
import com.dalterio.android.rideapp.utils.NumberFormatUtils;
import com.dalterio.android.rideapp.utils.PreferenceHelper;
import com.dalterio.android.rideapp.utils.java.Optional;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.inject.Inject;

import rx.subjects.PublishSubject;

public class DriverReceiptsActivity extends BaseActivity implements DriverReceiptContract.View {

    @Inject PreferenceHelper preferenceHelper;
    @Inject DriverReceiptContract.Presenter presenter;

    /**
     * Request code for the card input screen, matched in onActivityResult to resume the pending
     * receipt update.
     */
    private static final int CODE_ADD_REIMBURSEMENT_CARD = 0;

    public static final String EXTRA_RECEIPT_TO_BE_REVIEWED = "receiptToBeReviewed";
    public static final String EXTRA_RECEIPT_ITEMS_TO_BE_REVIEWED = "receiptItemsToBeReviewed";
    public static final String EXTRA_REVIEWED_RECEIPT = "reviewedReceipt";

    @Bind(R.id.card_indicator) CardIndicator cardIndicator;
    @Bind(R.id.listview) SwipeMenuListView listView;
    @Bind(R.id.text_subtitle) TextView timeText;
    @Bind(R.id.text_total_reimbursement_amount) TextView totalAmountView;
    @Bind(R.id.receipt_skip) TextView skipText;
    @Bind(R.id.button_done) Button doneButton;

    private ReceiptModel receipt;
    private RiderReceiptAdapter listAdapter;
    /**
     * Starts empty, so until the card indicator emits a card, Done opens card input instead of
     * updating the receipt.
     */
    private Optional<CardModel> cardOptional = Optional.empty();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((RideApp) getApplication()).getAppComponent().inject(this);
        // The presenter field is null until the inject call above, so injection must come before
        // attachView.
        presenter.attachView(this);

        setContentView(R.layout.activity_receipts_driver);
        // Views must be bound before cardIndicator, timeText and the list are used below.
        ButterKnife.bind(this);

        cardIndicator
                .showAvailableReimbursementCard()
                .subscribe(cardModelOptional -> cardOptional = cardModelOptional);

        // The receipt and its items arrive as two separate extras, and the items are added to the
        // receipt before its date and total are read.
        receipt = getIntent().getParcelableExtra(EXTRA_RECEIPT_TO_BE_REVIEWED);
        final ArrayList<ReceiptItemModel> items = getIntent().getParcelableArrayListExtra(EXTRA_RECEIPT_ITEMS_TO_BE_REVIEWED);
        receipt.addItems(items);

        timeText.setText(receipt.formattedDate());

        // The same items list is handed to both the receipt and the adapter, and getItem on the
        // adapter is what a menu click reports.
        listAdapter = new RiderReceiptAdapter(this, items);
        listView.setAdapter(listAdapter);

        totalAmountView.setText(NumberFormatUtils.formatMoneyInCents(receipt.totalAmount()));

        // The subject links the list's menu-click callback to the menu creator, which receives it
        // through onMenuClick.
        final PublishSubject<DriverReceiptsSwipeMenuClickEvent> swipeMenuClick = PublishSubject.create();
        final ReceiptItemSwipeMenuCreator menuCreator = new ReceiptItemSwipeMenuCreator(this);
        menuCreator.onMenuClick(swipeMenuClick);
        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener((position, menu, index) -> {
            // Each event carries the row's item and the index of the tapped menu button, for
            // example index 1 for the second button.
            swipeMenuClick.onNext(new DriverReceiptsSwipeMenuClickEvent(listAdapter.getItem(position), index));
            return false;
        });
        // Tapping a row opens its swipe menu, so the menu can be reached without swiping.
        listView.setOnItemClickListener((parent, view, position, id) -> listView.smoothOpenMenu(position));
        // On each item change, the label and total are recomputed from the receipt, and
        // notifyDataSetChanged redraws the rows with the new state.
        menuCreator.itemChanged().subscribe(riderReceiptItem -> {
            toggleDoneButtonCopyText();
            presenter.updateRiderPreference(riderReceiptItem);
            totalAmountView.setText(NumberFormatUtils.formatMoneyInCents(receipt.totalAmount()));
            listAdapter.notifyDataSetChanged();
        });

        presenter.trackReceiptShown(receipt);
    }

    @OnClick(R.id.button_done)
    public void onDoneButtonClicked() {
        // When the charge-selected-passengers preference is not set, a confirmation dialog is
        // shown and handed updateReceiptOrAddCard as its action; otherwise that action runs at
        // once.
        if (!preferenceHelper.isChargingSelectedPassengers()) {
            new ChargePassengersConfirmationDialog(preferenceHelper, this::updateReceiptOrAddCard).show(this);
        } else {
            updateReceiptOrAddCard();
        }
    }

    @OnClick(R.id.receipt_skip)
    public void onSkipButtonClicked() {
        SkipPendingReceiptsDialog dialog = new SkipPendingReceiptsDialog(this);
        dialog.show();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the request, the child's result code and data become this activity's result.
        setResult(resultCode, data);

        // Only the card input request is handled. RESULT_OK continues the update that was waiting
        // for a card, RESULT_CANCELED closes the screen, and any other code does nothing.
        switch (requestCode) {
            case CODE_ADD_REIMBURSEMENT_CARD:
                switch (resultCode) {
                    case RESULT_OK:
                        presenter.updateReceipt(receipt);
                        break;
                    case RESULT_CANCELED:
                        finish();
                        break;
                }
                break;
        }
    }

    @Override protected void onStart() {
        super.onStart();

        // This check runs on every start, not only on creation, so it is made again each time the
        // screen becomes visible.
        if (needToShowTutorial()) {
            final Intent intent = BillingTutorialActivity.createIntent(receipt, this);
            startActivity(intent);
        }
    }

    private boolean needToShowTutorial() {
        return receipt.isFirstTrip() && !preferenceHelper.hasUserFinishedReceiptTutorial();
    }

    /**
     * Both outcomes just close the screen; any result set earlier stays in place.
     */
    @Override public void receiptReviewed() {
        finish();
    }

    @Override public void receiptReviewFailed() {
        finish();
    }

    @OnClick(R.id.receipt_billing_tutorial)
    public void onBillingTutorialButtonClicked() {
        final Intent intent = BillingTutorialActivity.createIntent(receipt, this);
        startActivity(intent);
    }

    private void toggleDoneButtonCopyText() {
        // compareTo ignores scale, so a total of 0.00 counts as zero and gives the done label,
        // while 0.01 gives the charge label.
        final boolean hasBillableRiders = receipt.totalAmount().compareTo(BigDecimal.ZERO) > 0;
        if(hasBillableRiders) {
            doneButton.setText(R.string.receipt_charge_selected_passengers);
        } else {
            doneButton.setText(R.string.done);
        }
    }

    final void updateReceiptOrAddCard() {
        // RESULT_OK is set before the update, so the caller already sees OK when receiptReviewed
        // finishes the activity.
        if (cardOptional.isPresent()) {
            setResult(RESULT_OK);
            presenter.updateReceipt(receipt);
        } else {
            final Intent intent = CardInputActivity.buildIntent(this, "reimbursement");
            startActivityForResult(intent, CODE_ADD_REIMBURSEMENT_CARD);
        }
    }
}
