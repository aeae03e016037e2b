/*
 * Shows the email step: it inflates its layout, sets the underlined copy text, and forwards input
 * to the activity's SignInStepListener. The keyboard's Next action and the Next button both send
 * the current text through validateEmail, and every text edit reports onTextChanged so that the
 * activity can clear its banner. The listener is set from outside and may be null, so each call to
 * it is guarded.
 */
package com.dalterio.android.rideapp.ui.onboarding.signin;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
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
import com.dalterio.android.rideapp.utils.SpannableUtil;

public class SignInEmailFragment extends BaseFragment {
    private EditText emailEditText;
    /**
     * Assigned through setSignInStepListener by the activity, both on creation and in
     * onAttachFragment; it is null until then.
     */
    private SignInActivity.SignInStepListener signInStepListener;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signin_email, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Spannable signinCopy = SpannableUtil.setUnderlineSpannedRevivalThin(getContext(), R.string.signin_email_copy);
        TextView signinCopyTextView = (TextView) view.findViewById(R.id.signin_email_copy_textview);
        signinCopyTextView.setText(signinCopy);

        emailEditText = (EditText) view.findViewById(R.id.signin_email_edittext);
        emailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Next action is consumed; returning false for any other action leaves it
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    validateEmail(v.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every character change, including pasted text, so the banner clears as
                // soon as the user edits the field.
                if (signInStepListener != null)
                    signInStepListener.onTextChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Button buttonNext= (Button) view.findViewById(R.id.signin_email_next_button);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateEmail(emailEditText.getText().toString());
            }
        });
    }

    @Override public void onResume() {
        super.onResume();
        // Focuses the field each time the step resumes, including when it is shown again after
        // going back from the password step.
        emailEditText.requestFocus();
    }

    /**
     * Does no checking of its own: the raw text, even an empty one, goes to the activity, which
     * runs the address pattern.
     */
    private void validateEmail(String email) {
        if (signInStepListener != null)
            signInStepListener.onClickEmailNext(email);
    }

    public void setSignInStepListener(SignInActivity.SignInStepListener signInStepListener) {
        this.signInStepListener = signInStepListener;
    }
}
