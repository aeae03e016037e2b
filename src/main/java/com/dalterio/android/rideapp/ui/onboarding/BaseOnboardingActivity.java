/*
 * Base for onboarding screens that handle a pending ride invitation. onCreate injects the shared
 * managers. displayInvitationConfirmationScreen reads the stored invitation from
 * invitationManager, derives the inviter's display name and work location, and shows
 * InvitationConfirmationFragment in a given container. joinRideInvitation sends the stored invite
 * code to join the ride; on success it builds a session for the returned user, opens chat and
 * records an analytics event. joinRideInvitationOrGotoChatActivity chooses between joining and
 * going straight to chat depending on whether an invitation is held.
 */
package com.dalterio.android.rideapp.ui.onboarding;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.base.BaseActivity;
import com.dalterio.android.rideapp.data.managers.AccountManager;
import com.dalterio.android.rideapp.data.managers.AnalyticsManager;
import com.dalterio.android.rideapp.data.managers.InvitationManager;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.network.callbacks.RideCallback;
import com.dalterio.android.rideapp.data.network.drivers.ApiDriver;
import com.dalterio.android.rideapp.data.network.entities.api.AddressEntity;
import com.dalterio.android.rideapp.data.network.entities.api.InvitationResponse;
import com.dalterio.android.rideapp.data.network.entities.api.UserEntity;
import com.dalterio.android.rideapp.data.network.entities.api.UserResponse;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.ui.onboarding.invitation.InvitationConfirmationFragment;
import com.dalterio.android.rideapp.utils.SoftKeyboardUtil;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class BaseOnboardingActivity extends BaseActivity {

  @Inject public ApiDriver apiDriver;
  @Inject public AccountManager accountManager;
  @Inject public SessionManager sessionManager;
  @Inject public AnalyticsManager analytics;

  @Inject protected InvitationManager invitationManager;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((RideApp) getApplication()).getAppComponent().inject(this);
  }

  // ----------------------------------------------------------------------------------------------
  // Invite confirmation fragment
  // ----------------------------------------------------------------------------------------------

  public void commitInviteConfirmationFragment(Integer resLayoutContainer,
                                               Boolean isSignIn,
                                               @Nullable Double latitude,
                                               @Nullable Double longitude,
                                               String inviterFullName,
                                               String inviterAvatarUrl) {
    // Public entry without a listener, so the fragment is created with no BaseOnboardingListener
    // set.
    commitInviteConfirmationFragment(resLayoutContainer, isSignIn, latitude, longitude, inviterFullName, inviterAvatarUrl, null);
  }

  private void commitInviteConfirmationFragment(Integer resLayoutContainer,
                                                Boolean isSignIn,
                                                @Nullable Double latitude,
                                                @Nullable Double longitude,
                                                String inviterFullName,
                                                String inviterAvatarUrl,
                                                @Nullable BaseOnboardingListener baseOnboardingListener) {
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    final InvitationConfirmationFragment inviteConfirmationFragment =
        InvitationConfirmationFragment.getInstance(isSignIn, latitude, longitude, inviterFullName, inviterAvatarUrl);
    // The listener is optional and is set only when one is given.
    if (baseOnboardingListener != null) {
      inviteConfirmationFragment.setBaseOnboardingListener(baseOnboardingListener);
    }

    // The four animations cover enter and exit, plus the reverse pair played when the back stack
    // pops.
    fragmentTransaction.setCustomAnimations(
        R.anim.slide_in_right,
        R.anim.slide_out_left,
        R.anim.slide_in_left,
        R.anim.slide_out_right
    );

    // resLayoutContainer is unboxed here, so it must be non-null or this throws
    // NullPointerException; the class simple name serves as both the fragment tag and the
    // back-stack name.
    fragmentTransaction.replace(resLayoutContainer, inviteConfirmationFragment,
        InvitationConfirmationFragment.class.getSimpleName());
    fragmentTransaction.addToBackStack(InvitationConfirmationFragment.class.getSimpleName());
    fragmentTransaction.commit();

    SoftKeyboardUtil.hideKeyboard(this);
  }

  public void displayInvitationConfirmationScreen(Integer resLayoutContainer, Boolean isSignIn) {
    displayInvitationConfirmationScreen(resLayoutContainer, isSignIn, null);
  }

  public void displayInvitationConfirmationScreen(Integer resLayoutContainer,
                                                  Boolean isSignIn,
                                                  BaseOnboardingListener baseOnboardingListener) {
    // A null invitation, inviter or inviter name throws and lands in the catch below, which shows
    // a generic error instead of the screen.
    try {
      // Extract invitation info
      final InvitationResponse invitationResponse = invitationManager.getInvitation();
      final UserEntity inviter = invitationResponse.getInviter();
      String inviterFullName = inviter.name;
      // A blank name such as "  " falls back to the inviter's email; a null name throws and is
      // caught below.
      if (inviterFullName.trim().isEmpty()) {
        inviterFullName = inviter.email;
      }
      final String inviterAvatarUrl = invitationResponse.getInviterAvatarUrl();
      final AddressEntity address = invitationResponse.getWorkAddress();
      // Without a work address both coordinates are null, which commitInviteConfirmationFragment
      // accepts as nullable.
      final Double latitude = address == null ? null : address.lat;
      final Double longitude = address == null ? null : address.lng;
      commitInviteConfirmationFragment(resLayoutContainer, isSignIn, latitude, longitude,
          inviterFullName, inviterAvatarUrl, baseOnboardingListener);
    } catch (NullPointerException e) {
      displayDangerMessage(getString(R.string.error));
      Timber.e(e, "BaseOnboardingActivity#displayInvitationConfirmationScreen");
    }
  }

  public void joinRideInvitation() {
    // Each call creates its own dialog; it cannot be cancelled, so only the join callbacks close
    // it.
    final ProgressDialog progressDialog = new ProgressDialog(this);
    progressDialog.setTitle(getString(R.string.please_wait));
    progressDialog.setMessage(getString(R.string.loading));
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();

    String inviteCode = invitationManager.getInviteLinkCode();
    invitationManager.joinInvitation(inviteCode, new RideCallback<UserResponse>() {
      @Override public void onSuccess(UserResponse result) {
        // The session component is built before going to chat, and the dialog is dismissed after
        // that.
        RideApp.getRideApp(BaseOnboardingActivity.this).buildSessionComponent(result.user);
        gotoChatActivity();
        progressDialog.dismiss();

        // Analytics
        String inviteCode = invitationManager.getInviteLinkCode();
        String rideId = invitationManager.getInvitationRideId();
        analytics.trackJoinRide(inviteCode, rideId);
      }

      // On failure the user stays on the current screen with the error shown, and the failure is
      // logged.
      @Override public void onError(RideError error) {
        displayDangerMessage(error);
        progressDialog.dismiss();
        Timber.e(error, "InvitationManager#joinInvitation");
      }
    });
  }

  public void joinUserRide() {
    // The stored invitation is cleared before going to chat, and no join request is made.
    invitationManager.clearInvitation();
    gotoChatActivity();
  }

  protected void joinRideInvitationOrGotoChatActivity() {
    if (invitationManager.hasInvitation()) {
      joinRideInvitation();
    } else {
      gotoChatActivity();
    }
  }

  /**
   * Callbacks a screen can hand to InvitationConfirmationFragment through
   * displayInvitationConfirmationScreen; nothing in this class calls them.
   */
  public interface BaseOnboardingListener {
    void onInvitationConfirmation();

    void onJoinRide();

    void onCreateRide();

    void onNoThanks();
  }
}
