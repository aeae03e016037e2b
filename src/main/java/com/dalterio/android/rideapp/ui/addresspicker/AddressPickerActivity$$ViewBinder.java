/*
 * Looks up the activity's page indicator, toolbar and next button in the given source view, casts
 * each and stores it in the matching field of the target. Clicks on the next button go through a
 * debouncing listener to onNextClicked. unbind sets the three fields back to null.
 */
package com.dalterio.android.rideapp.ui.addresspicker;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.ui.common.pager.RidePageIndicator;

// Generated code from Butter Knife. Do not modify!
public class AddressPickerActivity$$ViewBinder<T extends com.dalterio.android.rideapp.ui.addresspicker.AddressPickerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.page_indicator, "field 'pageIndicator'");
    target.pageIndicator = finder.castView(view, R.id.page_indicator, "field 'pageIndicator'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The description names both the field and the click method, so a missing next_button view
    // reports both uses.
    view = finder.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onNextClicked'");
    target.nextButton = finder.castView(view, R.id.next_button, "field 'nextButton'");
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // runs onNextClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onNextClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.pageIndicator = null;
    target.toolbar = null;
    target.nextButton = null;
  }
}
