/*
 * Collects the email address for sign-up and hands it, unchecked, to the activity's step listener,
 * which validates it and moves on. Submission comes from either the keyboard's Next action or the
 * Next button, and every edit tells the listener to clear any error banner. The listener is set
 * from outside, and every call checks it for null first, so input that arrives before it is set is
 * dropped.
 */
package com.dalterio.android.rideapp.ui.onboarding.signup;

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

public class SignUpEmailFragment extends BaseFragment {

  // region Instance Variables

  private EditText emailEditText;
  /**
   * Set by SignUpActivity when the fragment is created or attached again; null until then.
   */
  private SignUpActivity.SignUpStepListener signUpStepListener;

  // endregion

  // region Lifecycle Management

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_signup_email, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Spannable signupCopy = SpannableUtil.setUnderlineSpannedRevivalThin(getContext(), R.string.signup_email_copy);
    ((TextView) view.findViewById(R.id.signup_email_copy_textview)).setText(signupCopy);

    emailEditText = (EditText) view.findViewById(R.id.signup_email_edittext);
    emailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only IME_ACTION_NEXT is consumed; returning false for other actions leaves them to the
        // editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
          validateEmail(v.getText().toString());
          handled = true;
        }
        return handled;
      }
    });
    emailEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on each keystroke, so a banner from a rejected address disappears as soon as the
        // user edits.
        if (signUpStepListener != null) {
          signUpStepListener.onTextChanged();
        }
      }
      @Override
      public void afterTextChanged(Editable s) {}
    });

    Button buttonNext = (Button) view.findViewById(R.id.signup_email_next_button);
    buttonNext.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        validateEmail(emailEditText.getText().toString());
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Focus is asked for each time the step resumes, including after the user returns from a later
    // step.
    emailEditText.requestFocus();
  }

  // endregion

  // region Internal Methods

  private void validateEmail(String email) {
    // Both submit paths end here; nothing is checked locally.
    if (signUpStepListener != null) {
      signUpStepListener.onClickEmailNext(email);
    }
  }

  public void setSignUpStepListener(SignUpActivity.SignUpStepListener signUpStepListener) {
    this.signUpStepListener = signUpStepListener;
  }

  // endregion
}
