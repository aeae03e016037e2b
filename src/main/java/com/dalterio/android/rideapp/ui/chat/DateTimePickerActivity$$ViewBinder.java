/*
 * Connects DateTimePickerActivity to its inflated layout: bind looks up four views by id and
 * stores them in the activity's fields, then attaches click listeners that forward the plus, minus
 * and done buttons to increaseDate, decreaseDate and finishMe. unbind clears the same four fields.
 * The fields are null until bind has run and again after unbind.
 */
package com.dalterio.android.rideapp.ui.chat;

import android.view.View;

import com.dalterio.android.rideapp.R;

/**
 * A class calling methods to bind a view to a target object (DateTimePickerActivity).
 */
@SuppressWarnings("all")
public class DateTimePickerActivity$$ViewBinder<T extends com.dalterio.android.rideapp.ui.chat.DateTimePickerActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  /**
   * Each view is found and then cast in two steps. The quoted string names the field or method,
   * and it appears in the error raised when the id is absent from source or the view has an
   * unexpected type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date_text, "field 'textView'");
    target.textView = finder.castView(view, R.id.date_text, "field 'textView'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.header_textview, "field 'headerTextView'");
    target.headerTextView = finder.castView(view, R.id.header_textview, "field 'headerTextView'");
    view = finder.findRequiredView(source, R.id.plus_button, "method 'increaseDate'");
    // The debouncing listener passes a click on to the activity through doClick and ignores clicks
    // that follow too closely. The clicked view p0 is not used.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.increaseDate();
        }
      });
    view = finder.findRequiredView(source, R.id.minus_button, "method 'decreaseDate'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.decreaseDate();
        }
      });
    view = finder.findRequiredView(source, R.id.done_button, "method 'finishMe'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.finishMe();
        }
      });
  }

  /**
   * Only the four view fields are cleared. The click listeners stay attached to their buttons and
   * still hold target.
   */
  @Override public void unbind(T target) {
    target.textView = null;
    target.viewPager = null;
    target.toolbar = null;
    target.headerTextView = null;
  }
}
