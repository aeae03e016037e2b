/*
 * A compound chat input view that inflates its own layout and wires a text field and a send button
 * to an optional Listener. The send button is enabled only while the text is not blank. Both the
 * keyboard's send action and a button click pass the current text to the listener and then clear
 * the field. Every listener call is skipped when no listener is set.
 */
package com.dalterio.android.rideapp.ui.chat;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.utils.StringUtils;

public class ChatInputBox extends LinearLayout {

  private EditText chatEditText;
  private View chatSendButton;

  /**
   * May be null; each callback checks it first.
   */
  private Listener mListener;

  public interface Listener {
    void onMessageChanged(CharSequence charSequence);
    void onMessageSubmitted(CharSequence charSequence);
    void onFocusChanged(boolean hasFocus);
  }

  public ChatInputBox(Context context) {
    super(context);
    init();
  }

  public ChatInputBox(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ChatInputBox(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With attachToRoot true the inflated children belong to this LinearLayout, which is why the
    // findViewById calls below can find them.
    layoutInflater.inflate(R.layout.chat_input_box, this, true);

    chatEditText = (EditText) findViewById(R.id.chat_edittext_message);
    chatEditText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text such as "   " counts as blank and keeps the button disabled.
        chatSendButton.setEnabled(StringUtils.isNotBlank(s));
      }

      @Override public void afterTextChanged(Editable s) {
        if (mListener != null) {
          mListener.onMessageChanged(s);
        }
      }
    });

    chatEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if(actionId == EditorInfo.IME_ACTION_SEND) {
          if (mListener != null) {
            // The listener receives the live Editable, which is emptied right after this call, so
            // it must read or copy the text during the callback.
            mListener.onMessageSubmitted(chatEditText.getText());
          }

          // clear the input box after submit
          chatEditText.setText("");

          handled = true;
        }

        // Returning false for other actions leaves them to the default editor handling.
        return handled;
      }
    });

    chatEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        if (mListener != null) {
          mListener.onFocusChanged(hasFocus);
        }
      }
    });

    chatSendButton = findViewById(R.id.chat_button_send);
    // The field starts empty, so the button starts disabled until onTextChanged sees non-blank
    // text.
    chatSendButton.setEnabled(false);
    chatSendButton.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if (mListener != null) {
          // Clicks only arrive while the button is enabled, which means the text is non-blank
          // here.
          mListener.onMessageSubmitted(chatEditText.getText());
        }

        // clear the input box after submit
        chatEditText.setText("");
      }
    });
  }

  public void setListener(Listener listener) {
    mListener = listener;
  }
}
