/*
 * ButterKnife binder for IntroActivity. bind finds each required view in the source and assigns
 * the four view fields, casting the pager and indicator to their field types. It also wires the
 * sign-in, sign-up and skip views to the activity's submit method. unbind clears only the view
 * fields; the click listeners stay on the views.
 */
package com.dalterio.android.rideapp.ui.intro;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalterio.android.rideapp.R;

public class IntroActivity$$ViewBinder<T extends IntroActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field or method description when the id is missing,
    // so a layout change breaks binding at once.
    view = finder.findRequiredView(source, R.id.buttons_container, "field 'buttonsContainer'");
    target.buttonsContainer = view;
    view = finder.findRequiredView(source, R.id.nav_container, "field 'navContainer'");
    target.navContainer = view;
    view = finder.findRequiredView(source, R.id.pager_card, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager_card, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'circleIndicator'");
    target.circleIndicator = finder.castView(view, R.id.pager_indicator, "field 'circleIndicator'");
    view = finder.findRequiredView(source, R.id.btn_signin, "method 'submit'");
    // The debouncing listener ignores a click that arrives while an earlier click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_signup, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_skip, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.buttonsContainer = null;
    target.navContainer = null;
    target.viewPager = null;
    target.circleIndicator = null;
  }
}
