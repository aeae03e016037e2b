/*
 * Looks up the map view group, the address text view and the circle view in the fragment's
 * inflated view and stores each in the matching field of the target. A missing view is reported
 * with the named field. unbind clears all three fields.
 */
package com.dalterio.android.rideapp.ui.addresspicker;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.ui.common.widget.RideMapViewGroup;

// Generated code from Butter Knife. Do not modify!
public class AddressPickerFragment$$ViewBinder<T extends com.dalterio.android.rideapp.ui.addresspicker.AddressPickerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ride_map_viewgroup, "field 'rideMapViewGroup'");
    target.rideMapViewGroup = finder.castView(view, R.id.ride_map_viewgroup, "field 'rideMapViewGroup'");
    view = finder.findRequiredView(source, R.id.address_text_view, "field 'streetAddressTextView'");
    target.streetAddressTextView = finder.castView(view, R.id.address_text_view, "field 'streetAddressTextView'");
    view = finder.findRequiredView(source, R.id.map_circle, "field 'mapCircle'");
    // mapCircle is a plain View, so it is stored as found, without a cast.
    target.mapCircle = view;
  }

  @Override public void unbind(T target) {
    target.rideMapViewGroup = null;
    target.streetAddressTextView = null;
    target.mapCircle = null;
  }
}
