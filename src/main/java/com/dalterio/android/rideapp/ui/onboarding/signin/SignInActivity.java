/*
 * Runs a two-step sign-in in which an email fragment and then a password fragment fill the same
 * container and report back through one shared SignInStepListener. validateEmail stores a
 * well-formed address in the email field before showing the password step, and validatePassword
 * sends that stored email with the password to accountManager.login. A successful login builds the
 * session component, then routes to the user agreement (whose Next leads to the migration
 * tutorial), to invitation confirmation, or to chat. The email field survives recreation through
 * the saved-state bundle, and a back-stack listener keeps the two-dot page indicator on the step
 * being shown.
 */
package com.dalterio.android.rideapp.ui.onboarding.signin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.network.callbacks.RideCallback;
import com.dalterio.android.rideapp.data.network.entities.api.UserResponse;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.ui.common.pager.RidePageIndicator;
import com.dalterio.android.rideapp.ui.migration.MigrationTutorialActivity;
import com.dalterio.android.rideapp.ui.onboarding.BaseOnboardingActivity;
import com.dalterio.android.rideapp.ui.onboarding.invitation.InvitationConfirmationFragment;
import com.dalterio.android.rideapp.ui.onboarding.signup.UserAgreementFragment;
import com.dalterio.android.rideapp.ui.resetpassword.ResetPasswordActivity;
import com.dalterio.android.rideapp.utils.SoftKeyboardUtil;

import timber.log.Timber;

/**
 * Implements the user agreement listener so that the agreement fragment's Next button reaches
 * onClickUserAgreementFragmentNext.
 */
public class SignInActivity extends BaseOnboardingActivity implements UserAgreementFragment.OnFragmentInteractionListener {
    private static final String KEY_EMAIL = "email";
    private ProgressDialog progressDialog;
    private RidePageIndicator pageIndicator;

    /**
     * Null until validateEmail accepts an address, or until it is restored from saved state; both
     * the login call and the reset-password screen read it.
     */
    private String email;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((RideApp) getApplication()).getAppComponent().inject(this);
        setContentView(R.layout.activity_signin);
        // Not cancelable by back or outside touch, so it stays up while login is in flight; each
        // login callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        pageIndicator = (RidePageIndicator) findViewById(R.id.page_indicator);
        pageIndicator.setDrawable(R.drawable.onboarding_page_indicator);
        pageIndicator.setCount(2);
        // Any back-stack change first clears the banner, so an error from one step does not linger
        // on the next. Any back-stack entry puts the indicator on the second dot, and none puts it
        // on the first.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override public void onBackStackChanged() {
                removeBannerMessage();
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    pageIndicator.setCurrentPosition(1);
                } else {
                    pageIndicator.setCurrentPosition(0);
                }
            }
        });
        // A recreated activity gets its steps back from the fragment manager, and its email here.
        if (savedInstanceState == null) {
            // A fresh start always begins at the email step.
            displayEmailScreen();
        } else {
            email = savedInstanceState.getString(KEY_EMAIL);
            // Sets the indicator from the restored back-stack count, using the same rule as the
            // listener above.
            pageIndicator.setCurrentPosition(getSupportFragmentManager().getBackStackEntryCount() > 0 ? 1 : 0);
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the accepted email, so that a recreated password step can still log in or open
        // reset-password with it.
        outState.putString(KEY_EMAIL, email);
    }

    /**
     * Step fragments that the system recreates come back without their listener; it is set again
     * here.
     */
    @Override public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof SignInEmailFragment) {
            ((SignInEmailFragment) fragment).setSignInStepListener(signInStepListener);
        } else if (fragment instanceof SignInPasswordFragment) {
            ((SignInPasswordFragment) fragment).setSignInStepListener(signInStepListener);
        } else if (fragment instanceof InvitationConfirmationFragment) {
            ((InvitationConfirmationFragment) fragment).setBaseOnboardingListener(baseOnboardingListener);
        }
    }

    private void displayEmailScreen() {
        SignInEmailFragment signInEmailFragment = new SignInEmailFragment();
        signInEmailFragment.setSignInStepListener(signInStepListener);
        replaceFragment(R.id.signin_layout_container, signInEmailFragment);
    }

    private void displayPasswordScreen() {
        SignInPasswordFragment signinPasswordFragment = new SignInPasswordFragment();
        signinPasswordFragment.setSignInStepListener(signInStepListener);
        // The password step uses the animated replace, while the email step uses the plain one.
        replaceFragmentAnimatedRightToLeft(R.id.signin_layout_container, signinPasswordFragment);
    }

    private void validateEmail(String email) {
        boolean emailValid = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        if (emailValid) {
            this.email = email;
            displayPasswordScreen();
        } else {
            displayDangerMessage(getString(R.string.email_validation_error));
        }
    }

    private void validatePassword(String password) {
        // TextUtils.isEmpty rejects null or "", but a password of spaces still goes to the server.
        if (TextUtils.isEmpty(password)) {
            displayDangerMessage(getString(R.string.password_empty_error));
        } else {
            progressDialog.show();
            accountManager.login(email, password, new RideCallback<UserResponse>() {
                @Override public void onSuccess(UserResponse result) {
                    // The session is built first, then routing is checked in priority order: the
                    // migration tutorial wins over a pending invitation, which wins over chat.
                    RideApp.getRideApp(SignInActivity.this).buildSessionComponent(result.user);
                    if (sessionManager.needsCurrentUserMigrationTutorial()) {
                        displayUserAgreementScreen();
                    } else if (invitationManager.hasInvitation()) {
                        displayInvitationConfirmationScreen(R.id.signin_layout_container, true, baseOnboardingListener);
                    } else {
                        gotoChatActivity();
                    }
                    // The dialog is dismissed only after the next screen has been chosen, and
                    // sign-in is then tracked with the returned user id.
                    progressDialog.dismiss();
                    analytics.trackUserSignedIn(result.user.id);
                }

                @Override public void onError(RideError error) {
                    // Every login failure, whatever its cause, shows the same password error to
                    // the user; the error itself goes only to the log.
                    displayDangerMessage(getString(R.string.password_validation_error));
                    Timber.e(error, "AccountManager#login");
                    progressDialog.dismiss();
                }
            });
        }
    }

    private void gotoResetPasswordActivity() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        // Pre-fills the reset screen with the email accepted in the first step.
        intent.putExtra(ResetPasswordActivity.EXTRA_EMAIL, email);
        startActivity(intent);
    }

    private void displayUserAgreementScreen() {
        // Hides the keyboard because the agreement screen replaces the password entry field.
        SoftKeyboardUtil.hideKeyboard(this);
        UserAgreementFragment userAgreementFragment = UserAgreementFragment.newInstance(true);
        replaceFragment(R.id.signin_layout_container, userAgreementFragment);
    }

    @Override public void onClickUserAgreementFragmentNext() {
        gotoMigrationTutorialActivity();
    }

    private void gotoMigrationTutorialActivity() {
        Intent intent = new Intent(this, MigrationTutorialActivity.class);
        startActivity(intent);
        // finishAffinity closes this activity and those below it in the task, so back from the
        // tutorial cannot return to sign-in.
        finishAffinity();
    }

    /**
     * Passed to the invitation confirmation fragment, both when it is first shown and again in
     * onAttachFragment after recreation.
     */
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
            //Once the user confirms the invitation - show the close button on the action bar
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_x);
        }
    };

    /**
     * One instance is shared by both step fragments and set again on recreation, so every step
     * event comes back to the methods above.
     */
    private final SignInStepListener signInStepListener = new SignInStepListener() {
        @Override public void onClickEmailNext(String email) {
            validateEmail(email);
        }

        @Override public void onClickPasswordSubmit(String password) {
            validatePassword(password);
        }

        @Override public void onTextChanged() {
            // Typing in either step clears any error banner that is showing.
            removeBannerMessage();
        }

        @Override public void onClickResetPassword() {
            gotoResetPasswordActivity();
        }
    };

    /**
     * The callbacks the step fragments use to report user actions; the fragments do no validation
     * themselves.
     */
    public interface SignInStepListener {

        void onClickEmailNext(String email);

        void onClickPasswordSubmit(String password);

        void onTextChanged();

        void onClickResetPassword();
    }
}
