/*
 * Wires the receipt screen's views to the activity: bind looks up each required view in the source
 * by id, casts it to the field's type and stores it on the target. It also attaches debounced
 * click handlers that call the activity's two listener methods. unbind afterwards clears the eight
 * stored view fields.
 */
package com.dalterio.android.rideapp.ui.billing.receipts;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalterio.android.rideapp.R;

public class PassengerReceiptsActivity$$ViewBinder<T extends com.dalterio.android.rideapp.ui.billing.receipts.PassengerReceiptsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from the
    // layout, and castView does the same when the view is not of the field's type. A renamed id or
    // a changed widget class therefore fails at bind time, not later.
    view = finder.findRequiredView(source, R.id.static_map, "field 'staticMapImage'");
    target.staticMapImage = finder.castView(view, R.id.static_map, "field 'staticMapImage'");
    view = finder.findRequiredView(source, R.id.image_avatar, "field 'avatarImageView'");
    target.avatarImageView = finder.castView(view, R.id.image_avatar, "field 'avatarImageView'");
    view = finder.findRequiredView(source, R.id.text_total_reimbursement_amount, "field 'totalAmountView'");
    target.totalAmountView = finder.castView(view, R.id.text_total_reimbursement_amount, "field 'totalAmountView'");
    view = finder.findRequiredView(source, R.id.total_savings, "field 'totalSavingsView'");
    target.totalSavingsView = finder.castView(view, R.id.total_savings, "field 'totalSavingsView'");
    view = finder.findRequiredView(source, R.id.text_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.text_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.text_date, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.text_date, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.button_done, "field 'doneButton'");
    target.doneButton = finder.castView(view, R.id.button_done, "field 'doneButton'");
    view = finder.findRequiredView(source, R.id.card_indicator, "field 'cardIndicator'");
    target.cardIndicator = finder.castView(view, R.id.card_indicator, "field 'cardIndicator'");
    // The two click targets are never stored on the activity, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.need_help, "method 'needHelpListener'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap runs the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.needHelpListener();
      }
    });
    view = finder.findRequiredView(source, R.id.receipt_skip, "method 'skipBillingListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipBillingListener();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.staticMapImage = null;
    target.avatarImageView = null;
    target.totalAmountView = null;
    target.totalSavingsView = null;
    target.nameText = null;
    target.timeText = null;
    target.doneButton = null;
    target.cardIndicator = null;
  }
}
