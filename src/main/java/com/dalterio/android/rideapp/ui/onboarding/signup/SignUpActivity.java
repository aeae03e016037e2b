/*
 * Runs account sign-up as a chain of fragment steps in one container: user agreement, email,
 * password, password confirmation, then avatar. Each input step reports back through the single
 * signUpStepListener. Its validate methods either show a danger banner or store the value and push
 * the next step. The stored email and firstPassword are the state kept across steps and across
 * recreation. Confirming the password creates the account, logs in with the same credentials and
 * builds the session component before the avatar step. After the avatar uploads, the flow ends on
 * an invitation confirmation screen or the chat activity, and a back-stack listener keeps the page
 * indicator in step.
 */
package com.dalterio.android.rideapp.ui.onboarding.signup;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.network.callbacks.RideCallback;
import com.dalterio.android.rideapp.data.network.entities.api.UserResponse;
import com.dalterio.android.rideapp.data.network.entities.requests.UserRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.UserRequestBuilder;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.ui.common.pager.RidePageIndicator;
import com.dalterio.android.rideapp.ui.onboarding.BaseOnboardingActivity;
import com.dalterio.android.rideapp.ui.onboarding.invitation.InvitationConfirmationFragment;

import timber.log.Timber;

public class SignUpActivity extends BaseOnboardingActivity
    implements UserAgreementFragment.OnFragmentInteractionListener,
    AvatarFragment.OnFragmentInteractionListener {

  // region Instance Variables

  private RidePageIndicator pageIndicator;
  /**
   * Set only after validateEmail accepts it; both the account creation request and the follow-up
   * login read it.
   */
  private String email;
  /**
   * Holds the password exactly as typed, untrimmed; the confirmation step must equal it character
   * for character.
   */
  private String firstPassword;
  /**
   * One dialog shared by account creation and avatar upload; it cannot be cancelled, so the user
   * waits until a callback dismisses it.
   */
  private ProgressDialog progressDialog;

  /**
   * Compared against the trimmed password, so "abcdefg " (eight characters, seven after trim) is
   * rejected.
   */
  private static final int MINIMUM_LENGTH_PASSWORD = 8;
  /**
   * Bundle keys written in onSaveInstanceState and read back in onCreate.
   */
  private static final String KEY_EMAIL = "email";
  private static final String KEY_FIRST_PASSWORD = "first_password";

  // endregion

  // region Lifecycle Management

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection runs straight after super.onCreate, so the members it fills are ready before the
    // rest of onCreate runs.
    RideApp.getRideApp(this)
        .getAppComponent()
        .inject(this);
    setContentView(R.layout.activity_signup);

    progressDialog = new ProgressDialog(this);
    progressDialog.setTitle(getString(R.string.please_wait));
    progressDialog.setMessage(getString(R.string.loading));
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);

    // Set toolbar
    Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    // Set PageIndicator
    pageIndicator = (RidePageIndicator) findViewById(R.id.page_indicator);
    pageIndicator.setDrawable(R.drawable.onboarding_page_indicator);
    // Four positions, 0 to 3, matching the back-stack depths mapped in the listener below.
    pageIndicator.setCount(4);

    // Fires on every push or pop; it first clears any banner so an error from one step does not
    // linger on the next.
    getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
      public void onBackStackChanged() {
        removeBannerMessage();
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Depth maps straight to position: 0 to 0, 1 to 1, 2 to 2, 3 to 3. Depths above three
        // leave the indicator where it was. Every branch shows the action bar again, which the
        // avatar step hides.
        if (fragmentManager.getBackStackEntryCount() <= 3) {
          if (fragmentManager.getBackStackEntryCount() > 2) {
            showActionBar();
            pageIndicator.setCurrentPosition(3);
          } else if (fragmentManager.getBackStackEntryCount() > 1) {
            showActionBar();
            pageIndicator.setCurrentPosition(2);
          } else if (fragmentManager.getBackStackEntryCount() > 0) {
            showActionBar();
            pageIndicator.setCurrentPosition(1);
          } else {
            showActionBar();
            pageIndicator.setCurrentPosition(0);
          }
        }
      }
    });

    // A recreated activity gets its steps back from the fragment manager, and its input here.
    if (savedInstanceState == null) {
      displayUserAgreementScreen();
    } else {
      email = savedInstanceState.getString(KEY_EMAIL);
      firstPassword = savedInstanceState.getString(KEY_FIRST_PASSWORD);
      // Clamped the same way as the listener: a restored depth of 5 still shows position 3.
      pageIndicator.setCurrentPosition(Math.min(getSupportFragmentManager().getBackStackEntryCount(), 3));
    }
    // Runs on every onCreate, including when the activity is recreated from saved state.
    analytics.trackRegistrationStarted();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(KEY_EMAIL, email);
    outState.putString(KEY_FIRST_PASSWORD, firstPassword);
  }

  /**
   * Step fragments that the system recreates come back without their listener; it is set again
   * here.
   */
  @Override
  public void onAttachFragment(Fragment fragment) {
    super.onAttachFragment(fragment);
    // UserAgreementFragment and AvatarFragment are not handled here; the activity itself
    // implements their listener interfaces.
    if (fragment instanceof SignUpEmailFragment) {
      ((SignUpEmailFragment) fragment).setSignUpStepListener(signUpStepListener);
    } else if (fragment instanceof SignUpPasswordFragment) {
      ((SignUpPasswordFragment) fragment).setSignUpStepListener(signUpStepListener);
    } else if (fragment instanceof SignUpPasswordConfirmationFragment) {
      ((SignUpPasswordConfirmationFragment) fragment).setSignUpStepListener(signUpStepListener);
    } else if (fragment instanceof InvitationConfirmationFragment) {
      ((InvitationConfirmationFragment) fragment).setBaseOnboardingListener(baseOnboardingListener);
    }
  }

  // endregion

  // region Internal Methods

  private void uploadSelectedImage(Uri imageUri) {
    // Swaps the shared dialog's message from loading to uploading before showing it.
    progressDialog.setMessage(getString(R.string.uploading));
    progressDialog.show();
    // On success the session component is rebuilt from the user returned by the upload, and the
    // flow leaves sign-up. On error the dialog closes and the user stays on the avatar step.
    accountManager.uploadAvatar(imageUri, new DefaultCallback<UserResponse>() {
      @Override
      public void onSuccess(UserResponse result) {
        super.onSuccess(result);
        // Build Session Component
        RideApp.getRideApp(SignUpActivity.this)
            .buildSessionComponent(result.user);
        progressDialog.dismiss();
        startNextActivity();
      }

      @Override
      public void onError(RideError error) {
        super.onError(error);
        progressDialog.dismiss();
      }
    });
  }

  /**
   * First step; it is shown without the right-to-left animation that the later steps use.
   */
  private void displayUserAgreementScreen() {
    UserAgreementFragment userAgreementFragment = UserAgreementFragment.newInstance();
    replaceFragment(R.id.signup_layout_container, userAgreementFragment);
    showActionBar();
  }

  /**
   * Shared by the three input fragments and set on them again in onAttachFragment. It routes each
   * Next click to the matching validate method and each error report to the danger banner.
   */
  private final SignUpStepListener signUpStepListener = new SignUpStepListener() {
    @Override
    public void onClickEmailNext(String email) {
      validateEmail(email);
    }

    @Override
    public void onClickFirstPasswordNext(String password) {
      validateFirstPassword(password);
    }

    @Override
    public void onClickSecondPasswordNext(String password) {
      validateSecondPassword(password);
    }

    @Override
    public void onTextChanged() {
      removeBannerMessage();
    }

    @Override
    public void onError(String error) {
      displayDangerMessage(error);
    }

    @Override
    public void onError(@StringRes int error) {
      displayDangerMessage(getString(error));
    }
  };

  /**
   * Contract the input fragments call into; both onError forms end in the same banner, one taking
   * text and one a string resource.
   */
  public interface SignUpStepListener {
    void onClickEmailNext(String email);
    void onClickFirstPasswordNext(String password);
    void onClickSecondPasswordNext(String password);
    void onTextChanged();
    void onError(@StringRes int error);
    void onError(String message);
  }

  /**
   * Each display method creates a fresh fragment, sets the listener before the transaction and
   * replaces the container's content.
   */
  private void displayEmailScreen() {
    SignUpEmailFragment signUpEmailFragment = new SignUpEmailFragment();
    signUpEmailFragment.setSignUpStepListener(signUpStepListener);
    replaceFragmentAnimatedRightToLeft(R.id.signup_layout_container, signUpEmailFragment);
    showActionBar();
  }

  private void displayFirstPasswordScreen() {
    SignUpPasswordFragment signUpPasswordFragment = new SignUpPasswordFragment();
    signUpPasswordFragment.setSignUpStepListener(signUpStepListener);
    replaceFragmentAnimatedRightToLeft(R.id.signup_layout_container, signUpPasswordFragment);
    showActionBar();
  }

  private void displaySecondPasswordScreen() {
    SignUpPasswordConfirmationFragment signUpPasswordConfirmationFragment = new SignUpPasswordConfirmationFragment();
    signUpPasswordConfirmationFragment.setSignUpStepListener(signUpStepListener);
    replaceFragmentAnimatedRightToLeft(R.id.signup_layout_container, signUpPasswordConfirmationFragment);
    showActionBar();
  }

  private void showActionBar() {
    getSupportActionBar().show();
  }

  private void hideActionBar() {
    getSupportActionBar().hide();
  }

  /**
   * Last sign-up step. It hides the action bar, and the back-stack listener shows it again when
   * the user backs out.
   */
  private void displayAvatarScreen() {
    AvatarFragment avatarFragment = AvatarFragment.newInstance();
    replaceFragmentAnimatedRightToLeft(R.id.signup_layout_container, avatarFragment);
    hideActionBar();
  }

  /**
   * Handed to the invitation confirmation screen. Only joining a ride acts, and confirmation swaps
   * the up arrow for a close icon; no thanks and create ride do nothing here.
   */
  private final BaseOnboardingListener baseOnboardingListener = new BaseOnboardingListener() {
    @Override
    public void onNoThanks() {}
    @Override
    public void onCreateRide() {}
    @Override
    public void onJoinRide() {
      joinRideInvitationOrGotoChatActivity();
    }

    @Override
    public void onInvitationConfirmation() {
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_x);
    }
  };

  /**
   * Reached after the avatar upload succeeds. A pending invitation shows its confirmation in the
   * sign-up container; otherwise the user goes to chat.
   */
  private void startNextActivity() {
    if (invitationManager.hasInvitation()) {
      displayInvitationConfirmationScreen(R.id.signup_layout_container, false, baseOnboardingListener);
    } else {
      gotoChatActivity();
    }
  }

  private void validateEmail(String email) {
    if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
      this.email = email;
      displayFirstPasswordScreen();
    } else {
      displayDangerMessage(getString(R.string.email_validation_error));
    }
  }

  private void validateFirstPassword(String password) {
    // Empty input is checked first so it gets its own message. Length is then measured after trim,
    // but the stored value keeps its spaces.
    if (TextUtils.isEmpty(password)) {
      displayDangerMessage(getString(R.string.password_empty_error));
    } else if (password.trim().length() < MINIMUM_LENGTH_PASSWORD) {
      displayDangerMessage(getString(R.string.password_length_error));
    } else {
      firstPassword = password;
      displaySecondPasswordScreen();
    }
  }

  private void validateSecondPassword(String password) {
    // firstPassword is set before this step is shown and restored after recreation. The comparison
    // is exact, so a trailing space or a different case counts as a mismatch; only a match starts
    // account creation.
    if(TextUtils.isEmpty(password)) {
      displayDangerMessage(getString(R.string.password_empty_error));
    } else if (!firstPassword.equals(password)) {
      displayDangerMessage(getString(R.string.password_not_equal_validation_error));
    } else {
      newUser();
    }
  }

  /**
   * Two chained calls: create the account, then log in with the same email and password to get the
   * user for the session component.
   */
  private void newUser() {
    UserRequest userRequest = new UserRequestBuilder()
        .email(email)
        .password(firstPassword)
        .analyticsId(analytics.analyticsId())
        .buildForNewUser();
    progressDialog.show();
    accountManager.newUser(userRequest, new RideCallback<UserResponse>() {
      @Override
      public void onSuccess(UserResponse result) {
        // Login runs only after creation succeeds. If the login fails, the password error is shown
        // and the user stays on the confirmation step, although creation has already succeeded.
        accountManager.login(email, firstPassword, new RideCallback<UserResponse>() {
          @Override
          public void onSuccess(UserResponse result) {
            // Build Session Component
            RideApp.getRideApp(SignUpActivity.this)
                .buildSessionComponent(result.user);
            progressDialog.dismiss();
            displayAvatarScreen();
            // Tracked after navigation, using the id from the login response.
            analytics.trackNewUser(result.user.id);
          }

          @Override
          public void onError(RideError error) {
            displayDangerMessage(getString(R.string.password_validation_error));
            progressDialog.dismiss();
          }
        });
      }

      @Override
      public void onError(RideError error) {
        // A 422 response gets the email uniqueness message. Any other error gets the default
        // banner and is logged.
        if (error.getCode() == 422) {
          displayDangerMessage(getString(R.string.signup_email_uniq_error));
        } else {
          displayDangerMessage();
          Timber.e(error, "AccountManager#newUser");
        }
        progressDialog.dismiss();
      }
    });
  }

  // endregion

  // region Interface UserAgreementFragment.OnFragmentInteractionListener

  @Override
  public void onClickUserAgreementFragmentNext() {
    // Agreement accepted: push the email step.
    displayEmailScreen();
  }

  // endregion

  // region Interface AvatarFragment.OnFragmentInteractionListener

  @Override
  public void onClickAvatarFragmentUseSelectedAvatar(Uri imageUri) {
    // The upload is what completes sign-up; its success leads on to startNextActivity.
    uploadSelectedImage(imageUri);
  }

  /**
   * Avatar errors use the same danger banner as the input steps.
   */
  @Override
  public void onClickAvatarFragmentError(String error) {
    displayDangerMessage(error);
  }

  @Override
  public void onClickAvatarFragmentError(@StringRes int error) {
    displayDangerMessage(getString(error));
  }

  // endregion
}
