/*
 * Binds the fragment's copy text view and wires the done button to onPasswordSubmitted through a
 * debouncing click listener, so a quick burst of taps yields one submit; unbind clears only the
 * text view field.
 */
package com.dalterio.android.rideapp.ui.resetpassword;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalterio.android.rideapp.R;

public class ResetPasswordPasswordFragment$$ViewBinder<T extends ResetPasswordPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password_copy_textview, "field 'passwordCopyTextView'");
    target.passwordCopyTextView = finder.castView(view, R.id.password_copy_textview, "field 'passwordCopyTextView'");
    view = finder.findRequiredView(source, R.id.reset_password_password_done_button, "method 'onPasswordSubmitted'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPasswordSubmitted();
      }
    });
  }

  @Override public void unbind(T target) {
    // The click listener stays on the button view; only the field reference is dropped here.
    target.passwordCopyTextView = null;
  }
}
