/*
 * Collects card details one field per page in a pager and hands the assembled card to a presenter.
 * onCreate binds views and builds a pager adapter whose pages depend on the purpose extra: three
 * pages for a charge card, six for "reimbursement". Each page gets a CardItem holding one of the
 * per-field PublishSubjects. Next clicks advance the pager and the toolbar home button moves it
 * back, and both publish the new page index to update the toolbar and the not-now button. A Done
 * click pushes into doneButtonStream, which combineLatest joins with the latest field values into
 * a CardInputModel for cardInputPresenter.addCard. The presenter answers through
 * showCardFailureMessage or handleCardSuccessfullyAdded, and both finish the activity with a
 * result.
 */
package com.dalterio.android.rideapp.ui.billing.card;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.base.BaseActivity;
import com.dalterio.android.rideapp.data.models.billing.card.CardInputModel;
import com.dalterio.android.rideapp.data.models.billing.card.Expiry;
import com.dalterio.android.rideapp.data.models.billing.card.validators.CardNumberValidator;
import com.dalterio.android.rideapp.data.models.billing.card.validators.CardUserDateOfBirthValidator;
import com.dalterio.android.rideapp.data.models.billing.card.validators.ExpiryValidator;
import com.dalterio.android.rideapp.data.models.billing.card.validators.NameValidator;
import com.dalterio.android.rideapp.data.models.billing.card.validators.SecurityCodeValidator;
import com.dalterio.android.rideapp.ui.common.pager.UntouchableViewPager;
import com.dalterio.android.rideapp.utils.DateUtils;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.IconPagerAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func4;
import rx.functions.Func7;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class CardInputActivity extends BaseActivity implements CardInputPresenter.Handler {

    public static final String EXTRA_PURPOSE = "purpose";
    public static final String EXTRA_ERROR = "cardInputErrorDialog";
    /**
     * Error code put under EXTRA_ERROR in the result intent when the presenter reports a failure.
     */
    public static final int CARD_ERROR_GENERIC = 100;
    public static final int NO_CARD_ERROR = 200;

    @Bind(R.id.button_not_now)          Button notNowButton;
    @Bind(R.id.toolbar)                 Toolbar toolbar;
    @Bind(R.id.pager_card)              UntouchableViewPager viewPager;
    @Bind(R.id.pager_indicator)         IconPageIndicator circleIndicator;
    @Bind(R.id.text_title)              TextView title;

    /**
     * Read from the launching intent in onCreate before the adapter is built, because the
     * adapter's page list and texts depend on it.
     */
    private String cardPurpose;

    /**
     * Fed only by goToPage, so the first page shown at startup never passes through this stream.
     */
    private PublishSubject<Integer> currentViewPage = PublishSubject.create();
    /**
     * Receives true exactly when the published page index equals the adapter's last index, and
     * false otherwise; every page fragment gets this same subject.
     */
    private PublishSubject<Boolean> lastPageSubject = PublishSubject.create();
    /**
     * Only ever receives true, one value per Done click.
     */
    private PublishSubject<Boolean> doneButtonStream = PublishSubject.create();
    private PublishSubject<String> cardOwnerFirstName = PublishSubject.create();
    private PublishSubject<String> cardOwnerLastName = PublishSubject.create();
    private PublishSubject<String> cardUserDateOfBirth = PublishSubject.create();
    private PublishSubject<String> cardNumber = PublishSubject.create();
    private PublishSubject<String> securityCode = PublishSubject.create();
    private PublishSubject<String> expiryDate = PublishSubject.create();

    /**
     * get() is called once for each page that getItem creates.
     */
    @Inject Provider<CardInputFragment> fragmentProvider;
    @Inject CardInputPresenter cardInputPresenter;

    /**
     * Starts this screen for a card purpose; the string "reimbursement" selects the six-page flow
     * and any other value selects the charge flow.
     */
    public static Intent buildIntent(Context context, String cardPurpose) {
        Intent intent = new Intent(context, CardInputActivity.class);
        intent.putExtra(EXTRA_PURPOSE, cardPurpose);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((RideApp) getApplication()).getAppComponent().inject(this);
        cardPurpose = getIntent().getStringExtra(EXTRA_PURPOSE);
        // Lays the content out full screen behind the system bars, with stable insets.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_card_input);
        // Binding must follow setContentView so the views exist, and it must precede setPageTitle
        // and the visibility toggle, which write to bound views.
        ButterKnife.bind(this);
        setPageTitle();
        // Runs here because page 0 is never published to currentViewPage, so the subscriber below
        // does not set the first page's state.
        toggleVisibilityDependingOrCardPurpose();
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        viewPager.setTouchable(false);
        // The page count is fixed when the adapter is constructed, from cardPurpose.
        final CardInputPagerAdapter adapter = new CardInputPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        circleIndicator.setViewPager(viewPager);

        // Example for a charge card: the adapter count is 3, so page 2 publishes true to
        // lastPageSubject and pages 0 and 1 publish false. For reimbursement the count is 6, and
        // page 5 is the last page.
        currentViewPage.subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer currentPage) {
                Timber.v("Current page: " + currentPage);
                if (currentPage == 0) {
                    toggleVisibilityDependingOrCardPurpose();
                    actionBar.setHomeButtonEnabled(false);
                    actionBar.setDisplayHomeAsUpEnabled(false);
                } else {
                    notNowButton.setVisibility(View.GONE);
                    actionBar.setHomeButtonEnabled(true);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
                if (currentPage == adapter.getCount() - 1) {
                    lastPageSubject.onNext(true);
                } else {
                    lastPageSubject.onNext(false);
                }
            }
        });

        // Compared case-sensitively here, while the title, button and page-list checks ignore
        // case.
        if ("reimbursement".equals(cardPurpose)) {
            // Returns null when isDone is false or when the expiry text fails to parse; otherwise
            // the date of birth is parsed by DateUtils while the model is built.
            Func7<String, String, String, String, String, String, Boolean, CardInputModel> combineInputsAndCreateCardModel = (firstName, lastName, dateOfBirth, cardNumber,
                                                                                                                        securityCode, expiryText, isDone) -> {
                if (isDone) {
                    Timber.v("all done. uploading card!");
                    try {
                        Expiry expiry = Expiry.build(expiryText.toString());

                        return new CardInputModel(
                                firstName,
                                lastName,
                                cardNumber,
                                securityCode,
                                expiry,
                                cardPurpose,
                                DateUtils.parseDateOfBirth(dateOfBirth));
                    } catch (ParseException e) {
                        Timber.e(e, "Error parsing expiry");
                    }
                }
                return null;
            };
            // combineLatest emits nothing until all seven sources have emitted at least once.
            // After that, any new value, whether a field edit or another Done click, reruns the
            // function with the latest values of the others.
            Observable.combineLatest(cardOwnerFirstName, cardOwnerLastName, cardUserDateOfBirth, this.cardNumber, securityCode, expiryDate, doneButtonStream, combineInputsAndCreateCardModel)
                    .subscribe(cardInputModel -> cardInputPresenter.addCard(CardInputActivity.this, cardInputModel));
        } else {
            // Charge cards need only number, security code and expiry. The four-source combination
            // waits for a Done click before the first model is built.
            Func4<String, String, String, Boolean, CardInputModel> combineInputsAndCreateCardModel = (cardNumber, securityCode, expiryText, isDone) -> {
                if (isDone) {
                    Timber.v("all done. uploading card!");

                    try {
                        Expiry expiry = Expiry.build(expiryText.toString());

                        return new CardInputModel(cardNumber, securityCode, expiry, cardPurpose);
                    } catch (ParseException e) {
                        Timber.e(e, "Error parsing expiry");
                    }
                }
                return null;
            };
            Observable.combineLatest(this.cardNumber, securityCode, expiryDate, doneButtonStream, combineInputsAndCreateCardModel)
                    .subscribe(cardInputModel -> cardInputPresenter.addCard(CardInputActivity.this, cardInputModel));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home moves back one page; on page 0 the step to -1 is ignored by goToPage. Every item
        // returns true, so all selections are consumed here.
        switch (item.getItemId()) {
            case android.R.id.home:
                rollBackViewPager();
                break;
        }

        return true;
    }

    @Override
    public void showCardFailureMessage() {
        // Returns RESULT_CANCELED with error code 100 and the purpose, so the caller can tell
        // which flow failed.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ERROR, CARD_ERROR_GENERIC);
        intent.putExtra(EXTRA_PURPOSE, cardPurpose);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void handleCardSuccessfullyAdded() {
        // RESULT_OK carries no extras.
        setResult(RESULT_OK);
        CardInputActivity.this.finish();
    }

    @OnClick(R.id.button_not_now)
    public void onNotNowClicked() {
        // Asks for confirmation before leaving. Yes finishes with RESULT_OK and no extras, the
        // same result handleCardSuccessfullyAdded sends.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CardInputActivity.this);
        alertDialogBuilder
            .setTitle(R.string.input_card_alert_not_now_title)
            .setMessage(R.string.input_card_alert_not_now_message)
            .setCancelable(false)
            .setPositiveButton(R.string.alert_yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setResult(RESULT_OK);
                        finish();
                    }
                })
            .setNegativeButton(R.string.alert_no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // just close the dialog
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void goToPage(int pageNum) {
        // Only negative indices are rejected; the upper bound is left to the pager.
        if (pageNum >= 0) {
            // The pager is moved before the index is published, so subscribers see getCurrentItem
            // already at the new page.
            viewPager.setCurrentItem(pageNum);
            currentViewPage.onNext(pageNum);
        }
    }

    private void rollBackViewPager() {
        goToPage(viewPager.getCurrentItem() - 1);
    }

    private void advanceViewPager() { goToPage(viewPager.getCurrentItem() + 1); }

    private void setPageTitle() {
        int titleResId = "reimbursement".equalsIgnoreCase(cardPurpose) ? R.string.title_reimbursement_card : R.string.title_charge_card;
        title.setText(titleResId);
    }

    private void toggleVisibilityDependingOrCardPurpose() {
        int visibility = "reimbursement".equalsIgnoreCase(cardPurpose) ? View.VISIBLE : View.GONE;
        notNowButton.setVisibility(visibility);
    }

    /**
     * Holds the ordered page list. Charge cards get number, security code and expiry.
     * Reimbursement cards have first name, last name and date of birth inserted at indices 0 to 2,
     * which gives six pages with expiry last.
     */
    private class CardInputPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        private final List<CardItem> cardItems = new ArrayList<>();

        public CardInputPagerAdapter(FragmentManager fm) {
            super(fm);

            // Only the expiry item uses IME_ACTION_DONE; all the others use IME_ACTION_NEXT.
            cardItems.addAll(Arrays.asList(
                    new CardItem(cardNumber, false, getCardNumberText(), R.string.hint_input_card_number, new CardNumberValidator(), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, EditorInfo.IME_ACTION_NEXT),
                    new CardItem(securityCode, false, R.string.input_card_security_number, R.string.hint_input_card_security_number, new SecurityCodeValidator(), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, EditorInfo.IME_ACTION_NEXT),
                    new CardItem(expiryDate, false, R.string.input_card_expiration_date, R.string.hint_input_card_expiry, new ExpiryValidator(), InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, EditorInfo.IME_ACTION_DONE)
            ));
            // Must run after the three base items are added, because it inserts at fixed indices
            // 0, 1 and 2 ahead of them.
            addReimbursementSpecificCardItemsIfNecessary();
        }

        private int getCardNumberText() {
            return "reimbursement".equalsIgnoreCase(cardPurpose) ? R.string.input_reimbursement_card_number : R.string.input_charge_card_number;
        }

        private void addReimbursementSpecificCardItemsIfNecessary() {
            if ("reimbursement".equalsIgnoreCase(cardPurpose)) {
                cardItems.add(0, new CardItem(cardOwnerFirstName, true, R.string.input_reimbursement_card_first_name, R.string.hint_input_card_first_name, new NameValidator(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME, EditorInfo.IME_ACTION_NEXT));
                cardItems.add(1, new CardItem(cardOwnerLastName, true, R.string.input_reimbursement_card_last_name, R.string.hint_input_card_last_name, new NameValidator(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME, EditorInfo.IME_ACTION_NEXT));
                cardItems.add(2, new CardItem(cardUserDateOfBirth, true, R.string.input_reimbursement_user_date_of_birth, R.string.hint_input_card_user_date_of_birth, new CardUserDateOfBirthValidator(), InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, EditorInfo.IME_ACTION_NEXT));
            }
        }

        /**
         * FragmentPagerAdapter calls this only when the fragment manager has no fragment for the
         * position. Each call gives a new fragment its item, the shared lastPageSubject, a Next
         * callback that advances the pager and a Done callback that emits true on
         * doneButtonStream.
         */
        @Override
        public Fragment getItem(int position) {
            CardInputFragment fragment = fragmentProvider.get();
            fragment.cardItem(cardItems.get(position));
            fragment.lastPageSubject(lastPageSubject);
            fragment.onNextButtonClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.v("onNextButtonClicked");
                    advanceViewPager();
                }
            });
            fragment.onDoneButtonClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.v("onDoneButtonClicked");
                    doneButtonStream.onNext(true);
                }
            });
            return fragment;

        }

        /**
         * The pager also instantiates the pages next to the current one, so focusEditText runs for
         * pages that are not yet visible.
         */
        @Override public Object instantiateItem(ViewGroup container, int position) {
            CardInputFragment fragment = (CardInputFragment) super.instantiateItem(container, position);
            fragment.focusEditText();
            return fragment;
        }

        @Override
        public int getIconResId(int index) {
            // Every page uses the same indicator drawable.
            return R.drawable.onboarding_page_indicator;
        }

        @Override
        public int getCount() {
            return cardItems.size();
        }
    }
}
