/*
 * Plays an intro video while a Branch deep-link session starts, then opens the next screen once
 * both have finished. onCreate loads the video and, if checkPlayServices approves, starts the GCM
 * registration service; onStart opens the Branch session, whose callback reaches
 * handleBranchCompletion. The video's completion or error listener calls handleVideoPlayed. Each
 * of these sets its own flag under a class-level lock, and whichever finishes second calls
 * handleEverythingLoaded. That method reads the link's "path" and chooses password reset,
 * invitation, or the session-based default, and onStop closes the Branch session.
 */
package com.dalterio.android.rideapp.ui.intro;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.base.BaseActivity;
import com.dalterio.android.rideapp.data.managers.AccountManager;
import com.dalterio.android.rideapp.data.managers.InvitationManager;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.network.drivers.ApiDriver;
import com.dalterio.android.rideapp.data.services.GcmRegistrationIntentService;
import com.dalterio.android.rideapp.ui.common.widget.VideoTextureView;
import com.dalterio.android.rideapp.ui.onboarding.invitation.InvitationActivity;
import com.dalterio.android.rideapp.ui.resetpassword.ResetPasswordActivity;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SplashActivity extends BaseActivity {

  /**
   * Wait between the player becoming prepared and playback starting, in milliseconds.
   */
  private static final int VIDEO_START_DELAY_MILLIS = 500;

  @Inject
  SessionManager sessionManager;
  @Inject
  AccountManager accountManager;
  @Inject
  ApiDriver apiDriver;
  @Inject
  InvitationManager invitationManager;

  private VideoTextureView videoView;
  private Branch branch;
  private JSONObject branchJSONObject;
  private BranchError branchError;
  /**
   * One flag for each side being waited on; the side that finishes second sees the other's flag
   * already set and triggers navigation.
   */
  private boolean branchLoaded;
  private boolean videoPlayed;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ((RideApp) getApplication()).getAppComponent().inject(this);

    setContentView(R.layout.activity_splash);

    if (checkPlayServices()) {
      Intent intent = new Intent(this, GcmRegistrationIntentService.class);
      startService(intent);
    }

    videoView = (VideoTextureView) findViewById(R.id.videoTextureView);
    Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/2131099667");
    videoView.setVideo(videoUri);
    // Playback does not start on its own; the prepared listener below posts start() to the main
    // thread, for example 500 ms after preparation.
    videoView.setPlayWhenPrepared(false);
    videoView.setOnPreparedListener(mp -> {
      Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(() -> videoView.start(), VIDEO_START_DELAY_MILLIS);
    });
    videoView.setOnCompletionListener(mp -> {
      Timber.i("video complete");
      handleVideoPlayed();
    });
    // A playback error counts as the video having finished, so navigation still happens; returning
    // true reports the error as handled.
    videoView.setOnErrorListener((mp, what, extra) -> {
      handleVideoPlayed();
      return true;
    });

  }

  // Navigation continues only once both the video and the Branch session have finished.
  private void handleVideoPlayed() {
    // Locking on the class object keeps this flag write and check from interleaving with the same
    // steps in handleBranchCompletion.
    synchronized (SplashActivity.class) {
      videoPlayed = true;
      if (branchLoaded) {
        handleEverythingLoaded();
      }
    }
  }

  /**
   * Stores the link data and error for handleEverythingLoaded, then navigates only if the video
   * has already ended.
   */
  final synchronized void handleBranchCompletion(JSONObject jsonObject, BranchError error) {
    synchronized (SplashActivity.class) {
      branchLoaded = true;
      branchJSONObject = jsonObject;
      branchError = error;
      if (videoPlayed) {
        handleEverythingLoaded();
      }
    }
  }

  private void handleEverythingLoaded() {
    // Any stored invitation is cleared before this link's data is examined.
    invitationManager.clearInvitation();

    // A null object gives an empty path, which selects the default flow; for example, {"path":"
    // invitation "} trims to "invitation".
    String path = branchJSONObject == null ? "" : branchJSONObject.optString("path").trim();

    // An error is shown and logged, but navigation still goes ahead.
    if (branchError != null) {
      displayDangerMessage(branchError.getMessage());
      Timber.e("ERROR: %s", branchError.getMessage());
    }

    if (path.isEmpty()) {
      gotoNextActivity();
    } else {
      gotoActivityFromBranch(branchJSONObject, path);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The session is opened with the current intent's data URI, so a link delivered through
    // onNewIntent is read the next time the activity starts.
    branch = Branch.getInstance(this);
    branch.initSession((jsonObject, error) -> handleBranchCompletion(jsonObject, error), getIntent()
        .getData(), SplashActivity.this);
  }

  private void gotoActivityFromBranch(JSONObject jsonObject, String path) {
    switch (path) {
      case "password-reset": {
        // The token is taken from the link's "params" object and saved in the session manager
        // before the reset screen opens.
        JSONObject param = jsonObject.optJSONObject("params");
        String token = param.optString("token");
        sessionManager.setResetPasswordToken(token);

        gotoResetPasswordActivity();
        break;
      }
      case "invitation":
        try {
          // If the link data cannot be parsed, the normal flow follows.
          invitationManager.setInviteLinkData(jsonObject);
        } catch (JSONException e) {
          displayDangerMessage(getString(R.string.error));
          Timber.e(e, "SplashActivity#gotoActivityFromBranch");
          gotoNextActivity();
          break;
        }
        gotoInvitationActivity();
        break;
      default:
        // A path this version does not handle gives the normal flow.
        gotoNextActivity();
        break;
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    // Replaces the stored intent so that the getIntent() call in onStart sees the new link.
    this.setIntent(intent);
  }

  @Override
  protected void onStop() {
    super.onStop();
    branch.closeSession();
  }

  /**
   * A valid session leads to chat and anything else to the intro screen; finish() removes the
   * splash screen from the back stack.
   */
  private void gotoNextActivity() {
    if (sessionManager.isSessionValid()) {
      gotoChatActivity();
    } else {
      startActivity(IntroActivity.newIntroIntent(this));
    }
    finish();
  }

  private void gotoInvitationActivity() {
    Intent intent = new Intent(this, InvitationActivity.class);
    startActivity(intent);
    finish();
  }

  private void gotoResetPasswordActivity() {
    Intent intent = new Intent(this, ResetPasswordActivity.class);
    // Asks the reset screen to open on its password fragment.
    intent.putExtra(ResetPasswordActivity.EXTRA_FRAGMENT, ResetPasswordActivity.FragmentType.PASSWORD);
    startActivity(intent);
    finish();
  }
}
