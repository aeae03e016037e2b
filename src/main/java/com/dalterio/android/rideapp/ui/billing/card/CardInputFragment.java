/*
 * Shows one step of card entry: a prompt, a text field, and a Done or a Next button. The owner
 * passes in a CardItem, the two click listeners and a boolean subject, and the item's settings
 * reach the view in onResume. A button press or the keyboard action runs the item's validator on
 * the field's text. On success the text is published on the item's subject and the matching
 * listener runs; otherwise the field shows the error. Each value on the boolean subject decides
 * which of the two buttons is visible.
 */
package com.dalterio.android.rideapp.ui.billing.card;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.base.BaseFragment;
import com.dalterio.android.rideapp.utils.java.Optional;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class CardInputFragment extends BaseFragment {

    private TextView promptText;
    private EditText inputText;
    private Button doneButton;
    private Button nextButton;

    /**
     * Stays empty until cardItem() is called. While it is empty, clicks and keyboard actions do
     * nothing and updateUi leaves the inflated view as it is.
     */
    private Optional<CardItem> cardItem = Optional.empty();
    private Optional<View.OnClickListener> onNextButtonClickedListener = Optional.empty();
    private Optional<View.OnClickListener> onDoneButtonClickedListener = Optional.empty();

    @Inject
    public CardInputFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_card_input, container, false);
        promptText = (TextView) view.findViewById(R.id.pager_page_copy_textview);
        inputText = (EditText) view.findViewById(R.id.edit_text);
        doneButton = (Button) view.findViewById(R.id.button_done);
        // The Optional is captured as it is now, so a Done listener given after the view is
        // created is not seen by this button, only by the keyboard action.
        doneButton.setOnClickListener(wrapButtonListener(onDoneButtonClickedListener));
        nextButton = (Button) view.findViewById(R.id.button_next);
        nextButton.setOnClickListener(wrapButtonListener(onNextButtonClickedListener));

        return view;
    }

    /**
     * This wraps a Button OnClickListener with a validation check of the EditText's content.
     * If the content doesn't validate, this displays an error message on the EditText.
     * If the content does validate, this publishes the valid content on the PublishSubject,
     * then runs the given OnClickListener.
     */
    private View.OnClickListener wrapButtonListener(Optional<View.OnClickListener> listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence s = inputText.getText();
                // With no item, the click is ignored and the listener is not run.
                if (cardItem.isPresent()) {
                    ValidationResult result = cardItem.get().inputValidator().validate(s);
                    if ( result.wasValid() ) {
                        // Publishing comes before the listener, so subscribers of the subject
                        // already have the text when the listener runs.
                        cardItem.get().textSubject().onNext(s.toString());
                        if (listener.isPresent()) {
                            listener.get().onClick(v);
                        }
                    } else {
                        inputText.setError(result.message().get());
                    }
                }
            }
        };
    }

    /**
     * Reads the view fields, so it must follow onCreateView; here it runs from onResume.
     */
    private void updateUi() {
        if (cardItem.isPresent()) {
            CardItem item = cardItem.get();
            promptText.setText(item.promptId());
            inputText.setHint(item.hintId());
            inputText.setRawInputType(item.inputType());
            inputText.setImeOptions(item.imeOptions());
            inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                    // Any action other than NEXT, including DONE, is treated as done. These fields
                    // are read when the action fires, so listeners set after view creation still
                    // apply here, after the same check and publishing as the buttons.
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        wrapButtonListener(onNextButtonClickedListener).onClick(nextButton);
                    } else {
                        wrapButtonListener(onDoneButtonClickedListener).onClick(doneButton);
                    }
                    // Returning false leaves the action unconsumed, so the field's default
                    // handling still follows.
                    return false;
                }
            });
            // The watcher reformats only when the inputType set above is in the datetime class,
            // and it picks the slash pattern by the validator's class.
            inputText.addTextChangedListener(
                    new DateFormatterTextWatcher(inputText, item.inputValidator()));

        }
    }

    @Override
    public void onViewCreated(final View aView, Bundle savedState) {
        Timber.v("onViewCreated()");
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUi();
    }

    public void cardItem(CardItem anItem) {
        Timber.v("cardItem()");
        cardItem = Optional.of(anItem);
    }

    public void onNextButtonClickedListener(View.OnClickListener aListener) {
        onNextButtonClickedListener = Optional.of(aListener);
    }

    public void onDoneButtonClickedListener(View.OnClickListener aListener) {
        onDoneButtonClickedListener = Optional.of(aListener);
    }

    /**
     * True shows Done and hides Next, and false does the reverse. Values change the buttons
     * directly, so they must arrive after onCreateView and on the main thread.
     */
    public void lastPageSubject(PublishSubject<Boolean> aSubject) {
        aSubject.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    doneButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                } else {
                    doneButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void focusEditText() {
        // Before onCreateView the field is null, and the call does nothing.
        if (inputText != null) {
            inputText.requestFocus();
        }
    }
}
