/*
 * Asks for a Twitter username on a single screen and returns it to the caller as an activity
 * result. The keyboard's Done action and the Done button both go through finishMe, which chooses
 * the result from the field's text.
 */
package com.dalterio.android.rideapp.ui.onboarding.signup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.base.BaseActivity;

public class TwitterUsernameActivity extends BaseActivity {

  // region Static Variables

  public static final String EXTRA_TWITTER_USERNAME_RESPONSE = "EXTRA_TWITTER_USERNAME_RESPONSE";

  // endregion

  // region Instance Variables

  private EditText editText;

  // endregion

  // region Lifecycle Management

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_twitter_username);

    // set toolbar
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_x);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    // Configure copy
    TextView headerTextView = (TextView)findViewById(R.id.header_textview);
    // Takes the header's current text and renders it as HTML, so markup in it shows as formatting.
    headerTextView.setText(Html.fromHtml(headerTextView.getText().toString()));

    // Set listeners.
    editText = (EditText) findViewById(R.id.edittext);
    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only IME_ACTION_DONE is consumed; other actions fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          finishMe();
          handled = true;
        }
        return handled;
      }
    });
    findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finishMe();
      }
    });
  }

  // endregion

  // region Internal Methods

  public void finishMe() {
    String text = editText.getText().toString();
    // Empty text gives RESULT_CANCELED with no data. Any other text, even just spaces, is returned
    // as typed with RESULT_OK.
    if (TextUtils.isEmpty(text)) {
      setResult(RESULT_CANCELED);
      finish();
    } else {
      Intent intent = new Intent();
      intent.putExtra(EXTRA_TWITTER_USERNAME_RESPONSE, text);
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  // endregion
}
