/*
 * A vertical, bottom-aligned list of buttons, one per chat Option, that the caller fills with
 * clearOptions and addOption. Clicking a button hides the whole view and then passes that button's
 * Option to the listener. Each size change or setVisibility call reports the view's height to the
 * listener, and it reports 0 whenever the view is not visible, so the listener can reserve space
 * for it. The listener defaults to a no-op, so it is never null-checked.
 */
package com.dalterio.android.rideapp.ui.chat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.network.entities.pubnub.Option;

public class ChatOptionsView extends LinearLayout {

  private LayoutInflater inflater;
  private int optionBottomMargin;
  /**
   * Starting with NO_OP lets every notification call the listener without a null check.
   */
  private ChatOptionsViewListener listener = ChatOptionsViewListener.NO_OP;

  public interface ChatOptionsViewListener {

    ChatOptionsViewListener NO_OP = new ChatOptionsViewListener() {
      @Override public void onOptionSelected(Option option) { }
      @Override public void onChatOptionsSizeChanged(int h) { }
    };

    void onOptionSelected(Option option);
    void onChatOptionsSizeChanged(int h);
  }

  public ChatOptionsView(Context context) {
    super(context);
    init(context);
  }

  public ChatOptionsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.BOTTOM);
    // Resources and the inflater are loaded only at run time, not in the layout editor preview.
    if (!isInEditMode()) {
      inflater = LayoutInflater.from(context);
      optionBottomMargin = context.getResources()
          .getDimensionPixelSize(R.dimen.chat_option_bottom_margin);
    }
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    notifyCurrentHeight(h);
  }

  /**
   * Every visibility change reports a height. GONE reports 0, while VISIBLE reports the last
   * measured height, which onSizeChanged corrects after the next layout pass.
   */
  @Override public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    notifyCurrentHeight(getHeight());
  }

  public void clearOptions() {
    removeAllViews();
  }

  public void addOption(Option option) {
    String label = option.label;
    // Labels that are empty after trimming, such as "  ", produce no button.
    if (TextUtils.isEmpty(label.trim())) {
      return;
    }

    // The margins of the button are set in code
    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    lp.bottomMargin = optionBottomMargin;

    // The button style is obtained from the layout file
    Button ob = (Button) inflater.inflate(R.layout.chat_option_button, this,
        false);

    ob.setLayoutParams(lp);
    ob.setText(label);
    // The Option is stored on the button so the shared click logic can read it back from the
    // clicked view.
    ob.setTag(option);
    ob.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        if (view.getTag() instanceof Option) {
          sendOption((Option) view.getTag());
        }
      }
    });

    addView(ob);
  }

  public void show() {
    setVisibility(VISIBLE);
  }

  public void hide() {
    setVisibility(GONE);
  }

  public boolean isVisible() {
    return getVisibility() == VISIBLE;
  }

  /**
   * Only Button children are toggled; other child views keep their state.
   */
  public void toggleControls(boolean enabled) {
    for (int index = 0, size = getChildCount(); index < size; index++) {
      View child = getChildAt(index);
      if (child instanceof Button) {
        child.setEnabled(enabled);
      }
    }
  }

  private void sendOption(Option option) {
    // Hiding first means the listener is told the height is 0 before onOptionSelected runs.
    hide();
    listener.onOptionSelected(option);
  }

  private void notifyCurrentHeight(int h) {
    // For example, a visible view 120 pixels tall reports 120, and the same view set to GONE
    // reports 0.
    if (isVisible()) {
      listener.onChatOptionsSizeChanged(h);
    } else {
      listener.onChatOptionsSizeChanged(0);
    }
  }

  public void setListener(@NonNull ChatOptionsViewListener listener) {
    this.listener = listener;
  }

  @NonNull public ChatOptionsViewListener getListener() {
    return listener;
  }

}
