/*
 * Builds the password step on PasswordFragment, using its passwordEditText and overriding its
 * onPasswordChanged and onPasswordSubmitted hooks so that they report to the activity's
 * SignInStepListener. The Done button and the submit hook both send the raw field text to
 * onClickPasswordSubmit, and the reset link calls onClickResetPassword. The listener may be null,
 * so every call to it is guarded.
 */
package com.dalterio.android.rideapp.ui.onboarding.signin;

import android.os.Bundle;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.ui.onboarding.signup.PasswordFragment;
import com.dalterio.android.rideapp.utils.SpannableUtil;

public class SignInPasswordFragment extends PasswordFragment {
    private SignInActivity.SignInStepListener signInStepListener;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signin_password, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Spannable signinCopy = SpannableUtil.setUnderlineSpannedRevivalThin(getContext(), R.string.signin_password_copy);
        TextView signinCopyTextView = (TextView) view.findViewById(R.id.password_copy_textview);
        signinCopyTextView.setText(signinCopy);
        // The password is the last field of sign-in, so the keyboard shows Done instead of Next.
        passwordEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        Button passwordSubmit = (Button) view.findViewById(R.id.signin_password_done_button);
        passwordSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button goes through the same hook as a keyboard submit, so both paths behave
                // alike.
                onPasswordSubmitted();
            }
        });
        TextView resetPasswordTextView = (TextView) view.findViewById(R.id.signin_reset_password_textview);
        resetPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (signInStepListener != null)
                    signInStepListener.onClickResetPassword();
            }
        });
    }

    /**
     * Lets each password edit clear the activity's error banner.
     */
    @Override public void onPasswordChanged() {
        if (signInStepListener != null)
            signInStepListener.onTextChanged();
    }

    @Override public void onPasswordSubmitted() {
        // Sends the text untrimmed, leaving the empty check to validatePassword.
        if (signInStepListener != null)
            signInStepListener.onClickPasswordSubmit(passwordEditText.getText().toString());
    }

    public void setSignInStepListener(SignInActivity.SignInStepListener signInStepListener) {
        this.signInStepListener = signInStepListener;
    }

    @Override public void onResume() {
        super.onResume();
        // Focuses the password field whenever this step resumes.
        passwordEditText.requestFocus();
    }
}
