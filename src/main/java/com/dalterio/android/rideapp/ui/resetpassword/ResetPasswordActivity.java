/*
 * Hosts a two-step password reset: it shows either an email form or a new-password form, picked by
 * an int intent extra, and receives both forms' events through their listener interfaces. Each
 * submit is checked locally, then sent through the injected account manager on an IO thread with
 * the result handled on the main thread, while a non-cancelable progress dialog is shown. Success
 * shows a banner and finishes the activity after a delay; failure shows an error message.
 * Injection happens in onCreate, and the toolbar, dialog and first fragment are set up in
 * onPostCreate.
 */
package com.dalterio.android.rideapp.ui.resetpassword;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;

import butterknife.Bind;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.base.BaseActivity;
import com.dalterio.android.rideapp.data.managers.AccountManager;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.trello.rxlifecycle.ActivityEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPasswordActivity extends BaseActivity
        implements ResetPasswordEmailFragment.OnFragmentInteractionListener,
                   ResetPasswordPasswordFragment.OnFragmentInteractionListener {


    /**
     * Delay in milliseconds before finish() after a success, so the success banner stays readable
     * for two seconds.
     */
    private static final int FINISH_DELAY = 2000;
    public static final String EXTRA_FRAGMENT = "fragment";
    public static final String EXTRA_EMAIL = "email";

    /**
     * Form chosen in onPostCreate; stays EMAIL unless the intent carries EXTRA_FRAGMENT.
     */
    @FragmentType
    private int displayFragment = FragmentType.EMAIL;

    /**
     * Prefill for the email form; null unless the email form is shown and the intent has
     * EXTRA_EMAIL.
     */
    private String email;

    /**
     * Assigned directly by the generated members injector during the inject call in onCreate,
     * which is why it is not private.
     */
    @Inject
    AccountManager accountManager;

    @Bind(R.id.reset_password_toolbar)
    Toolbar toolbar;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((RideApp) getApplication()).getAppComponent().inject(this);

        setContentView(R.layout.activity_reset_password);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_x);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The dialog cannot be cancelled by back or outside touch, so the user cannot leave it
        // while a request runs. Only the success and error callbacks, and onDestroy, dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.please_wait));
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(EXTRA_FRAGMENT)) {
            displayFragment = getIntent().getExtras().getInt(EXTRA_FRAGMENT, FragmentType.EMAIL);
        }
        // Any value other than PASSWORD, for example 5, falls to the default branch and shows the
        // email form.
        switch (displayFragment) {
            case FragmentType.PASSWORD:
                displayPasswordScreen();
                break;
            case FragmentType.EMAIL:
            default:
                if (extras != null && extras.containsKey(EXTRA_EMAIL)) {
                    email = getIntent().getExtras().getString(EXTRA_EMAIL);
                }
                displayEmailScreen();
        }
    }

    private void displayEmailScreen() {
        ResetPasswordEmailFragment resetPasswordEmailFragment =
                ResetPasswordEmailFragment.newInstance(email);

        replaceFragment(R.id.reset_password_layout_container, resetPasswordEmailFragment);
    }

    private void displayPasswordScreen() {
        ResetPasswordPasswordFragment resetPasswordPasswordFragment =
                ResetPasswordPasswordFragment.newInstance();

        replaceFragment(R.id.reset_password_layout_container, resetPasswordPasswordFragment);
    }

    private void validateEmail(String email) {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            displayDangerMessage(getString(R.string.email_validation_error));
        } else {
            askResetPassword(email);
        }
    }

    private void askResetPassword(final String email) {
        progressDialog.show();

        // Work runs on the IO scheduler and callbacks on the main thread; bindUntilEvent(DESTROY)
        // unsubscribes at destroy so neither callback runs on a destroyed activity.
        accountManager.askResetPassword(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(passwordResetModel -> {
                    displayBannerMessage(getString(R.string.reset_password_success), BANNER_MESSAGE_SUCCESS);

                    // The Handler is created on the main thread here, so finish() runs there
                    // FINISH_DELAY ms later.
                    new Handler().postDelayed(() -> finish(), FINISH_DELAY);

                    progressDialog.dismiss();
                }, throwable -> {
                    // The throwable is wrapped in RideError before display, and the dialog is
                    // closed on both paths so the screen is usable again.
                    displayDangerMessage(new RideError(throwable));
                    progressDialog.dismiss();
                });
    }

    private void validateNewPassword(String newPassword) {
        // Only null or zero-length input is rejected, so a password made of spaces is still sent.
        if (TextUtils.isEmpty(newPassword)) {
            displayDangerMessage(getString(R.string.password_empty_error));
        } else {
            resetPassword(newPassword);
        }
    }

    /**
     * Same request pattern as askResetPassword, but it sends the new password and shows a plain
     * done message on success.
     */
    private void resetPassword(String newPassword) {
        progressDialog.show();

        accountManager.resetPassword(newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(resetPasswordModel -> {
                    displayBannerMessage(getString(R.string.done), BANNER_MESSAGE_SUCCESS);

                    new Handler().postDelayed(() -> finish(), FINISH_DELAY);

                    progressDialog.dismiss();
                }, throwable -> {
                    displayDangerMessage(new RideError(throwable));
                    progressDialog.dismiss();
                });
    }

    @Override
    protected void onDestroy() {
        // A request still running is dropped at destroy, so its dialog is closed here.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClickResetPasswordEmailFragmentNext(String email) {
        validateEmail(email);
    }

    @Override
    public void onChangedResetPasswordEmailFragmentText() {
        // Typing in either form clears any banner, so a stale error does not linger while the user
        // edits.
        removeBannerMessage();
    }

    @Override
    public void onClickResetPasswordPasswordFragmentDone(String newPassword) {
        validateNewPassword(newPassword);
    }

    @Override
    public void onChangedResetPasswordPasswordFragmentText() {
        removeBannerMessage();
    }

    /**
     * SOURCE retention means the annotation only guides compile-time checks; the form choice
     * travels as a plain int, 0 or 1.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FragmentType {
        int EMAIL = 0;
        int PASSWORD = 1;
    }
}
