/*
 * On bind, looks up the required toolbar view in the given source, casts it and stores it in the
 * activity's toolbar field; unbind clears that field so the view is no longer referenced.
 */
package com.dalterio.android.rideapp.ui.resetpassword;

import android.view.View;

import butterknife.ButterKnife;

import com.dalterio.android.rideapp.R;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reset_password_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.reset_password_toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
