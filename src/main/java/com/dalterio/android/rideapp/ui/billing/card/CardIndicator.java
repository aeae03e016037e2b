/*
 * Shows the user's default reimbursement or default charge card as a hidden-until-found row with a
 * network logo and a "network and digits" label. A show call resets the shared result state and
 * starts a gateway lookup on the io scheduler, keeping only the first card that passes the chosen
 * filter. When the lookup completes on the main thread, the view shows or hides itself and reports
 * the found card, or an empty Optional, through a fresh subject returned to the caller. The edit
 * button opens a dialog of choices whose selection is only logged.
 */
package com.dalterio.android.rideapp.ui.billing.card;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.models.billing.card.CardModel;
import com.dalterio.android.rideapp.data.network.gateway.PaymentMethodGateway;
import com.dalterio.android.rideapp.utils.java.Optional;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class CardIndicator extends FrameLayout {

    private ImageView logoView;
    private TextView numberText;

    @Inject PaymentMethodGateway paymentMethodGateway;
    /**
     * Replaced on every lookup, so each caller gets its own stream of exactly one result or one
     * error.
     */
    private PublishSubject<Optional<CardModel>> notifier;
    /**
     * Holds the card from the running lookup's onNext; reset to empty at the start of each lookup
     * so a previous card never leaks into a new result.
     */
    private Optional<CardModel> cardOptional = Optional.empty();

    public CardIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must run before any show call, because getPaymentMethod reads paymentMethodGateway.
        RideApp.getRideApp(context).getAppComponent().inject(this);

        LayoutInflater.from(context).inflate(R.layout.view_card_indicator, this);
        // Stays hidden until a lookup completes with a matching card.
        setVisibility(View.GONE);

        Button editButton = (Button) findViewById(R.id.button_card_edit);
        // The chosen item is passed to onItemSelectedListener, which only logs its index.
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.v("onClick");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder
                        .setItems(R.array.receipts_reimbursement_card_edit_choices, onItemSelectedListener)
                        .setCancelable(true);

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });

        logoView = (ImageView) findViewById(R.id.image_card_logo);
        numberText = (TextView) findViewById(R.id.text_card_number);
    }


    /**
     * Emits one Optional and then completes, or emits an error; an empty Optional means no card is
     * the default reimbursement card.
     */
    public Observable<Optional<CardModel>> showAvailableReimbursementCard() {
        return getPaymentMethod(defaultReimbursementCardFilter(), true);
    }


    public Observable<Optional<CardModel>> showAvailableChargeCard() {
        return getPaymentMethod(defaultChargeCardFilter(), true);
    }

    private Observable<Optional<CardModel>> getPaymentMethod(Func1<CardModel, Boolean> cardFilter, boolean showCardIndicator) {
        notifier = PublishSubject.create();
        cardOptional = Optional.empty();

        // takeFirst stops after the first matching card; if none match it completes with no items,
        // so cardOptional stays empty and the view is hidden.
        paymentMethodGateway.getPaymentMethods()
                .takeFirst(cardFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(paymentMethodSubscriber(showCardIndicator));

        // A PublishSubject does not replay, so callers should subscribe right away; the result
        // arrives later on the main thread.
        return notifier.asObservable();
    }

    @NonNull
    private Subscriber<CardModel> paymentMethodSubscriber(boolean showCardIndicator) {
        // This lookup's own subject, so a later lookup's fresh one does not take its result.
        PublishSubject<Optional<CardModel>> notifier = this.notifier;
        return new Subscriber<CardModel>() {
            @Override
            public void onCompleted() {
                // Both public callers pass true, so a found card is always displayed.
                if (cardOptional.isPresent() && showCardIndicator) {
                    displayCardIndicator(cardOptional.get());
                    CardIndicator.this.setVisibility(View.VISIBLE);
                } else {
                    CardIndicator.this.setVisibility(View.GONE);
                }

                // Sent even when empty, so subscribers can tell "no such card" apart from a
                // failure.
                notifier.onNext(cardOptional);
                notifier.onCompleted();
            }
            @Override
            public void onError(Throwable e) {
                Timber.e(e, "failed to get debit card");
                // Visibility is left as it was before the lookup.
                notifier.onError(e);
            }
            @Override
            public void onNext(CardModel cardModel) {
                // Runs at most once per lookup because of takeFirst.
                cardOptional = Optional.of(cardModel);
            }
        };
    }
    private void displayCardIndicator(CardModel card) {
        String displayName = getContext().getString(card.network().displayName());
        String digits = card.shownDigits();
        // Fills R.string.network_and_digits with the network's display name and the card's shown
        // digits.
        String networkAndDigits = getContext().getString(R.string.network_and_digits, displayName, digits);
        numberText.setText(networkAndDigits);
        logoView.setImageResource(card.network().logoId());
    }

    private DialogInterface.OnClickListener onItemSelectedListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Timber.v("selected item: " + which);
        }
    };

    @NonNull
    private Func1<CardModel, Boolean> defaultReimbursementCardFilter() {
        return new Func1<CardModel, Boolean>() {
            @Override
            public Boolean call(CardModel cardModel) {
                return cardModel.isDefaultReimbursementCard();
            }
        };
    }
    @NonNull
    private Func1<CardModel, Boolean> defaultChargeCardFilter() {
        return new Func1<CardModel, Boolean>() {
            @Override
            public Boolean call(CardModel cardModel) {
                return cardModel.isDefaultChargeCard();
            }
        };
    }
}
