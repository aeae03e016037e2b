package com.dalterio.android.rideapp.ui.onboarding.signup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.base.BaseFragment;

/**
 * Shared base of the password steps. It finds the password field in the subclass layout and
 * forwards edits and the keyboard's Next or Done action to the two hooks below.
 */
public abstract class PasswordFragment extends BaseFragment {

  protected EditText passwordEditText;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    passwordEditText = (EditText) view.findViewById(R.id.password_edittext);
    passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Sign-in switches the field to Done, the other steps use Next; both submit.
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
          onPasswordSubmitted();
          return true;
        }
        return false;
      }
    });
    passwordEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        onPasswordChanged();
      }
      @Override
      public void afterTextChanged(Editable s) {}
    });
  }

  /**
   * Called on every edit of the password field.
   */
  public abstract void onPasswordChanged();

  /**
   * Called when the user submits the password from the keyboard (subclasses also call it from
   * their button).
   */
  public abstract void onPasswordSubmitted();
}
