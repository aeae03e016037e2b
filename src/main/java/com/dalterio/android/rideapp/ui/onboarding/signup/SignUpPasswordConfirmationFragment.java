/*
 * Final password step of sign-up: the user retypes the password and the activity compares it with
 * the first one. Only the layout, the copy text and the Done button are set up here. The
 * passwordEditText field and the overridden change and submit hooks come from PasswordFragment.
 * Both hooks forward to the step listener only when one is set.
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
import com.dalterio.android.rideapp.utils.SoftKeyboardUtil;
import com.dalterio.android.rideapp.utils.SpannableUtil;

public class SignUpPasswordConfirmationFragment extends PasswordFragment {

  // region Instance Variables

  private SignUpActivity.SignUpStepListener signUpStepListener;

  // endregion

  // region Lifecycle Management

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_signup_password_confirmation, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Spannable signupCopy = SpannableUtil.setUnderlineSpannedRevivalThin(getContext(), R.string.signup_password_confirmation_copy);
    ((TextView) view.findViewById(R.id.password_copy_textview)).setText(signupCopy);

    view.findViewById(R.id.signup_password_confirmation_done_button)
        .setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The Done button takes the same path as any other submit through the inherited hook.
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
      // Sends the raw, untrimmed text, so validateSecondPassword compares exactly what was typed.
      signUpStepListener.onClickSecondPasswordNext(passwordEditText.getText().toString());
    }
  }

  // endregion

  // region Internal Methods

  public void setSignUpStepListener(SignUpActivity.SignUpStepListener signUpStepListener) {
    this.signUpStepListener = signUpStepListener;
  }

  // endregion

  // region Lifecycle Management

  @Override
  public void onResume() {
    super.onResume();
    // Focus moves to the field whenever the step resumes.
    passwordEditText.requestFocus();
  }

  @Override
  public void onDestroy() {
    // Hide keyboard
    SoftKeyboardUtil.hideKeyboard(getContext(), getActivity().getWindow().getDecorView());
    super.onDestroy();
  }

  // endregion
}
