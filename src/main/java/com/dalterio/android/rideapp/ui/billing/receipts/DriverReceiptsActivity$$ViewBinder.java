/*
 * Binds the driver receipts screen's views onto a DriverReceiptsActivity, wires its three click
 * handlers, and clears those view references again on unbind. For each field, bind looks up a
 * required view in source by id, casts it to the field's type and stores it on the target. The
 * description string names the field or method, so a missing view or a wrong type can be reported
 * against it. Clicks go through DebouncingOnClickListener instances that call the target's handler
 * methods. unbind nulls the six view fields but leaves the listeners set on the views.
 */
package com.dalterio.android.rideapp.ui.billing.receipts;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.ui.billing.card.CardIndicator;

public class DriverReceiptsActivity$$ViewBinder<T extends com.dalterio.android.rideapp.ui.billing.receipts.DriverReceiptsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_indicator, "field 'cardIndicator'");
    target.cardIndicator = finder.<CardIndicator>castView(view, R.id.card_indicator, "field 'cardIndicator'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.<SwipeMenuListView>castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.text_subtitle, "field 'timeText'");
    target.timeText = finder.<TextView>castView(view, R.id.text_subtitle, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.text_total_reimbursement_amount, "field 'totalAmountView'");
    target.totalAmountView = finder.<TextView>castView(view, R.id.text_total_reimbursement_amount, "field 'totalAmountView'");
    // One lookup of receipt_skip serves two roles: it fills the skipText field and is the click
    // source for onSkipButtonClicked.
    view = finder.findRequiredView(source, R.id.receipt_skip, "field 'skipText' and method 'onSkipButtonClicked'");
    target.skipText = finder.<TextView>castView(view, R.id.receipt_skip, "field 'skipText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button_done, "field 'doneButton' and method 'onDoneButtonClicked'");
    target.doneButton = finder.<Button>castView(view, R.id.button_done, "field 'doneButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneButtonClicked();
      }
    });
    // The tutorial view is only a click source and no field holds it, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.receipt_billing_tutorial, "method 'onBillingTutorialButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBillingTutorialButtonClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling these fields drops the activity's references to the layout's views, so the handlers
    // above must not be reached after unbind.
    target.cardIndicator = null;
    target.listView = null;
    target.timeText = null;
    target.totalAmountView = null;
    target.skipText = null;
    target.doneButton = null;
  }
}
