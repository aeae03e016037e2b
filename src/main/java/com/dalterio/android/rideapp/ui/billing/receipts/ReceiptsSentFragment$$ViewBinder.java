/*
 * Looks up the four views the receipts-sent fragment uses inside an inflated view hierarchy, casts
 * each to its field's type and stores it on the fragment, and clears those fields again on unbind.
 * ButterKnife calls bind after inflation and unbind when the views are released; each lookup fails
 * with the quoted field name when its id is absent from the hierarchy.
 */
package com.dalterio.android.rideapp.ui.billing.receipts;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.ui.billing.TotalSavingsView;

public class ReceiptsSentFragment$$ViewBinder<T extends ReceiptsSentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_checkmark, "field 'checkmark'");
    target.checkmark = finder.castView(view, R.id.image_checkmark, "field 'checkmark'");
    view = finder.findRequiredView(source, R.id.total_savings, "field 'totalSavingsView'");
    target.totalSavingsView = finder.castView(view, R.id.total_savings, "field 'totalSavingsView'");
    view = finder.findRequiredView(source, R.id.button_done, "field 'doneButton'");
    target.doneButton = finder.castView(view, R.id.button_done, "field 'doneButton'");
    view = finder.findRequiredView(source, R.id.button_share_my_savings, "field 'shareMySavingsButton'");
    target.shareMySavingsButton = finder.castView(view, R.id.button_share_my_savings, "field 'shareMySavingsButton'");
  }

  @Override
  public void unbind(final T target) {
    // Nulling the fields drops the fragment's references to the released views while the fragment
    // object itself lives on.
    target.checkmark = null;
    target.totalSavingsView = null;
    target.doneButton = null;
    target.shareMySavingsButton = null;
  }
}
