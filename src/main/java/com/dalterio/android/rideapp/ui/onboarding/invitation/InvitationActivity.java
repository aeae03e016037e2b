package com.dalterio.android.rideapp.ui.onboarding.invitation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.network.callbacks.RideCallback;
import com.dalterio.android.rideapp.data.network.entities.api.InvitationResponse;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.ui.intro.IntroActivity;
import com.dalterio.android.rideapp.ui.onboarding.BaseOnboardingActivity;
import com.dalterio.android.rideapp.ui.onboarding.signin.SignInActivity;
import com.dalterio.android.rideapp.ui.onboarding.signup.SignUpActivity;

import timber.log.Timber;

/**
 * Opened from an invitation link. It fetches the invitation for the stored invite code and shows
 * who sent it. A signed-in user confirms and joins here; anyone else signs up or signs in first,
 * and those screens show the confirmation once the account is ready.
 */
public class InvitationActivity extends BaseOnboardingActivity
    implements InvitationWelcomeFragment.OnFragmentInteractionListener {

  /**
   * Time in milliseconds between the error banner and leaving this screen.
   */
  private static final int FINISH_DELAY = 2000;

  private ProgressDialog progressDialog;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RideApp.getRideApp(this).getAppComponent().inject(this);
    setContentView(R.layout.activity_invitation);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_x);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    progressDialog = new ProgressDialog(this);
    progressDialog.setTitle(getString(R.string.please_wait));
    progressDialog.setMessage(getString(R.string.loading));
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);

    if (savedInstanceState == null) {
      loadInvitation();
    }
  }

  private void loadInvitation() {
    progressDialog.show();
    // Uses the invite code SplashActivity stored from the link. On success the invitation is kept
    // in InvitationManager, where the sign-up and sign-in screens find it.
    invitationManager.getInvitation(new RideCallback<InvitationResponse>() {
      @Override public void onSuccess(InvitationResponse result) {
        progressDialog.dismiss();
        if (sessionManager.isSessionValid()) {
          displayInvitationConfirmationScreen(R.id.invitation_layout_container, true,
              baseOnboardingListener);
        } else {
          displayWelcomeScreen(result);
        }
      }

      @Override public void onError(RideError error) {
        progressDialog.dismiss();
        // The banner stays up for a moment, then the app goes on as if opened without a link.
        displayDangerMessage(error);
        Timber.e(error, "InvitationManager#getInvitation");
        new Handler().postDelayed(() -> gotoNextActivity(), FINISH_DELAY);
      }
    });
  }

  private void displayWelcomeScreen(InvitationResponse invitationResponse) {
    InvitationWelcomeFragment invitationWelcomeFragment = InvitationWelcomeFragment.getInstance(
        invitationResponse.getInviterNameOrEmail(), invitationResponse.getInviterAvatarUrl());
    replaceFragment(R.id.invitation_layout_container, invitationWelcomeFragment);
  }

  private void gotoNextActivity() {
    if (sessionManager.isSessionValid()) {
      gotoChatActivity();
    } else {
      startActivity(IntroActivity.newIntroIntent(this));
      finish();
    }
  }

  private final BaseOnboardingListener baseOnboardingListener = new BaseOnboardingListener() {
    @Override public void onNoThanks() {
      joinUserRide();
    }

    @Override public void onCreateRide() {
    }

    @Override public void onJoinRide() {
      joinRideInvitationOrGotoChatActivity();
    }

    @Override public void onInvitationConfirmation() {
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_x);
    }
  };

  // region Interface InvitationWelcomeFragment.OnFragmentInteractionListener

  @Override public void onClickInvitationWelcomeFragmentSignUp() {
    startActivity(new Intent(this, SignUpActivity.class));
  }

  @Override public void onClickInvitationWelcomeFragmentSignIn() {
    startActivity(new Intent(this, SignInActivity.class));
  }

  // endregion
}
