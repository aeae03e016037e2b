/*
 * First password step of sign-up: shows the copy and a Next button and forwards the typed password
 * to the activity's listener, which checks that it is not empty and long enough. The text field
 * and the change and submit hooks come from PasswordFragment; this class only routes them to the
 * listener, if one is set.
 */
package com.dalterio.android.rideapp.ui.onboarding.signup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.utils.SpannableUtil;

public class SignUpPasswordFragment extends PasswordFragment {

  // region Instance Variables

  private SignUpActivity.SignUpStepListener signUpStepListener;

  // endregion

  // region Lifecycle Management

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_signup_password, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Spannable signupCopy = SpannableUtil.setUnderlineSpannedRevivalThin(getContext(), R.string.signup_password_copy);
    ((TextView) view.findViewById(R.id.password_copy_textview)).setText(signupCopy);

    // Focus is asked for once, while the view is built; the confirmation step asks again on each
    // resume instead.
    passwordEditText.requestFocus();
    view.findViewById(R.id.signup_password_next_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onPasswordSubmitted();
      }
    });
  }

  // endregion

  // region Interface Listener Implementation

  @Override
  public void onPasswordChanged() {
    if (signUpStepListener != null) {
      // Clears the error banner on each edit.
      signUpStepListener.onTextChanged();
    }
  }

  // endregion

  // region Interface OnPasswordSubmittedListener

  @Override
  public void onPasswordSubmitted() {
    if (signUpStepListener != null) {
      // Passes the untrimmed text; the activity trims it only to measure its length.
      signUpStepListener.onClickFirstPasswordNext(passwordEditText.getText().toString());
    }
  }

  // endregion

  // region Internal Methods

  public void setSignUpStepListener(SignUpActivity.SignUpStepListener signUpStepListener) {
    this.signUpStepListener = signUpStepListener;
  }

  // endregion
}
