/*
 * Attaches the card input activity's view fields to views found by id in the given source, then
 * detaches them. bind looks up each required view, casts it into the matching field of the target,
 * and for the not-now button also installs a debouncing click listener that calls onNotNowClicked.
 * unbind nulls the same five fields, so bind must run before any of them is read.
 */
package com.dalterio.android.rideapp.ui.billing.card;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.ui.common.pager.UntouchableViewPager;
import com.viewpagerindicator.IconPageIndicator;

public class CardInputActivity$$ViewBinder<T extends com.dalterio.android.rideapp.ui.billing.card.CardInputActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one looked-up view serves as both the field value and the click target, so the listener
    // sits on the same button stored in notNowButton.
    view = finder.findRequiredView(source, R.id.button_not_now, "field 'notNowButton' and method 'onNotNowClicked'");
    target.notNowButton = finder.castView(view, R.id.button_not_now, "field 'notNowButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotNowClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.pager_card, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager_card, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'circleIndicator'");
    target.circleIndicator = finder.castView(view, R.id.pager_indicator, "field 'circleIndicator'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'title'");
    target.title = finder.castView(view, R.id.text_title, "field 'title'");
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the button
   * view.
   */
  @Override public void unbind(T target) {
    target.notNowButton = null;
    target.toolbar = null;
    target.viewPager = null;
    target.circleIndicator = null;
    target.title = null;
  }
}
