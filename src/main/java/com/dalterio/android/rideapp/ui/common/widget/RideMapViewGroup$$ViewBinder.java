/*
 * Binds RideMapViewGroup's annotated fields to the views with matching ids in the inflated layout,
 * and routes clicks on the overlay button to onOverlayButtonClicked. bind must run after inflation
 * because every lookup is required and fails when an id is absent; unbind clears the same six
 * fields.
 */
package com.dalterio.android.rideapp.ui.common.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalterio.android.rideapp.R;

public class RideMapViewGroup$$ViewBinder<T extends RideMapViewGroup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.mapview, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapview, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.overlay_image, "field 'overlayImage'");
    target.overlayImage = finder.castView(view, R.id.overlay_image, "field 'overlayImage'");
    view = finder.findRequiredView(source, R.id.overlay_layout, "field 'overlayLayout'");
    // Kept as a plain View, so no cast is needed.
    target.overlayLayout = view;
    view = finder.findRequiredView(source, R.id.overlay_button, "field 'overlayButton' and method 'onOverlayButtonClicked'");
    target.overlayButton = finder.castView(view, R.id.overlay_button, "field 'overlayButton'");
    // Later setOnClickListener calls on this button in RideMapViewGroup replace this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onOverlayButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.overlay_title_text, "field 'overlayTitle'");
    target.overlayTitle = finder.castView(view, R.id.overlay_title_text, "field 'overlayTitle'");
    view = finder.findRequiredView(source, R.id.overlay_message_text, "field 'overlayMessage'");
    target.overlayMessage = finder.castView(view, R.id.overlay_message_text, "field 'overlayMessage'");
  }

  /**
   * Only nulls the fields; the click listener stays attached to the button.
   */
  @Override public void unbind(T target) {
    target.mapView = null;
    target.overlayImage = null;
    target.overlayLayout = null;
    target.overlayButton = null;
    target.overlayTitle = null;
    target.overlayMessage = null;
  }
}
