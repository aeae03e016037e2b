/*
 * Connects a ChatFragment to its inflated layout. bind looks up each required view by resource id
 * through the Finder and casts it into the matching target field. It then sets a debouncing click
 * listener that forwards taps on the settings icon to onSettingsClicked, and reads four colour
 * ints from the source's resources. unbind clears only the six view fields, so the colour ints
 * keep their values.
 */
package com.dalterio.android.rideapp.ui.chat;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalterio.android.rideapp.R;

public class ChatFragment$$ViewBinder<T extends ChatFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the target field, so a lookup failure can say which binding it
    // belongs to.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.chat_bottom_view, "field 'bottomView'");
    // The field is typed as a plain View, so no cast is needed.
    target.bottomView = view;
    view = finder.findRequiredView(source, R.id.chat_options_view, "field 'optionsView'");
    target.optionsView = finder.castView(view, R.id.chat_options_view, "field 'optionsView'");
    view = finder.findRequiredView(source, R.id.chat_avatars_linear_layout, "field 'avatarsRelativeLayout'");
    target.avatarsRelativeLayout = finder.castView(view, R.id.chat_avatars_linear_layout, "field 'avatarsRelativeLayout'");
    view = finder.findRequiredView(source, R.id.chat_input_box, "field 'inputBox'");
    target.inputBox = finder.castView(view, R.id.chat_input_box, "field 'inputBox'");
    view = finder.findRequiredView(source, R.id.chat_mini_map_view, "field 'miniMap'");
    target.miniMap = finder.castView(view, R.id.chat_mini_map_view, "field 'miniMap'");
    view = finder.findRequiredView(source, R.id.chat_settings_image_view, "method 'onSettingsClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onSettingsClicked();
        }
      });
    // Colours are resolved through the source's Context, so they follow that context's resources.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.colorAzure = res.getColor(R.color.azure);
    target.colorGreyish = res.getColor(R.color.greyish);
    target.colorMacAndCheese = res.getColor(R.color.macaroni_and_cheese);
    target.colorLightMossGreen = res.getColor(R.color.light_moss_green);
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.bottomView = null;
    target.optionsView = null;
    target.avatarsRelativeLayout = null;
    target.inputBox = null;
    target.miniMap = null;
  }
}
