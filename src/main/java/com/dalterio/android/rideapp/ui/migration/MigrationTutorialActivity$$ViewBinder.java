/*
 * Connects MigrationTutorialActivity's view fields to the views in its layout and wires the done
 * control's click to submit. bind looks up each required view by id and casts it to the field's
 * type, and unbind clears the same three fields so the activity no longer holds those views.
 */
package com.dalterio.android.rideapp.ui.migration;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalterio.android.rideapp.R;

public class MigrationTutorialActivity$$ViewBinder<T extends MigrationTutorialActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.migration_tutorial_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.migration_tutorial_viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.migration_tutorial_pageindicator, "field 'circleIndicator'");
    target.circleIndicator = finder.castView(view, R.id.migration_tutorial_pageindicator, "field 'circleIndicator'");
    view = finder.findRequiredView(source, R.id.migration_tutorial_done_textview, "field 'doneButton' and method 'submit'");
    target.doneButton = finder.castView(view, R.id.migration_tutorial_done_textview, "field 'doneButton'");
    // ButterKnife's debouncing listener filters rapid repeat taps, so one burst of taps does not
    // run submit more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.circleIndicator = null;
    target.doneButton = null;
  }
}
