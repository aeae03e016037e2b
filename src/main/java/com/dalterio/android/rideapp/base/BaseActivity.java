/*
 * Base for the app's activities: it wraps the context for Calligraphy fonts, injects dependencies
 * from the application component in onCreate, binds views in onPostCreate, and implements
 * BaseFragment.BaseFragmentListener for status bar height and banner messages. A banner is
 * inflated into the content view, faded in over 200 ms, then faded out and removed by a shared
 * Handler 2000 ms after it was shown; showing a new banner first fades out the current one.
 * Fragment helpers build tagged transactions, and the animated variants also push to the back
 * stack, which the Up button pops before it finishes the activity. DefaultCallback routes network
 * results to the banner methods.
 */
package com.dalterio.android.rideapp.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.network.callbacks.RideCallback;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.ui.chat.ChatActivity;
import com.dalterio.android.rideapp.utils.SoftKeyboardUtil;
import com.dalterio.android.rideapp.utils.ViewUtil;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends RxAppCompatActivity implements BaseFragment.BaseFragmentListener {

    /**
     * Banner types, checked at compile time through BannerMessageType; doDisplayBannerMessage uses
     * them to pick the banner's background colour.
     */
    public static final int BANNER_MESSAGE_SUCCESS = 0;
    public static final int BANNER_MESSAGE_DANGER = 1;
    /**
     * Milliseconds between showing a banner and starting its fade-out; ANIMATION_DURATION is the
     * length in milliseconds of both the fade-in and the fade-out.
     */
    private static final int ANIMATION_DELAY = 2000;
    private static final int ANIMATION_DURATION = 200;
    private static final float ANIMATION_ALPHA_VISIBLE = 1;
    private static final float ANIMATION_ALPHA_INVISIBLE = 0;
    /**
     * Request code handed to the Play services error dialog, so the result of that dialog can be
     * told apart.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Cached once in onCreate so banner padding and fragments can read it without repeating the
     * resource lookup.
     */
    private int statusBarHeight;
    private final Handler bannerHandler = new Handler();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((RideApp) getApplication()).getAppComponent().inject(this);

        // Computed once; it stays 0 if the platform has no status_bar_height dimension.
        statusBarHeight = calcStatusBarHeight();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // Binding here instead of in onCreate means subclasses have already called setContentView
        // in their own onCreate before ButterKnife looks up views.
        super.onPostCreate(savedInstanceState);

        // bind views
        ButterKnife.bind(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button pops one back stack entry when there is one; only with an empty stack does
        // it hide the keyboard and finish. In every case the item is then passed to the
        // superclass, whose result is returned.
        switch (item.getItemId()) {

            // --- ActionBar

            case android.R.id.home:
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    SoftKeyboardUtil.hideKeyboard(this);
                    finish();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    @Override
    public void displayDangerMessage(String errorMessage) {
        displayBannerMessage(errorMessage, BANNER_MESSAGE_DANGER);
    }

    @Override
    public void displayDangerMessage() {
        // Fallback text for callers that have no error detail to show.
        String friendlyMessage = getString(R.string.friendly_unknown_error_message);
        displayBannerMessage(friendlyMessage, BANNER_MESSAGE_DANGER);
    }

    @Override
    public void displaySuccessMessage(String successMessage) {
        displayBannerMessage(successMessage, BANNER_MESSAGE_SUCCESS);
    }

    @Override
    public void removeBannerMessage() {
        // Finds the banner by its layout id in the content view and does nothing if none is
        // showing. The view leaves the hierarchy only when the 200 ms fade ends.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        final View errorView = rootView.findViewById(R.id.banner_message_linear_layout);
        if (errorView != null) {
            errorView.animate().alpha(ANIMATION_ALPHA_INVISIBLE).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    rootView.removeView(errorView);
                }
            }).start();
        }
    }

    private int calcStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; getIdentifier returns 0 when it is absent, so
        // the result stays 0 and banners get no extra top padding.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public void displayBannerMessage(String message, @BannerMessageType int bannerMessageType) {
        // runOnUiThread runs the block at once on the UI thread and queues it from any other
        // thread, so callers on any thread can show a banner.
        runOnUiThread(() -> {
            doDisplayBannerMessage(message, bannerMessageType);

            // The handler was created with the activity on the UI thread, so the removal also runs
            // there, 2000 ms after showing (fade-in takes 200 ms of that). An earlier banner's
            // pending removal is dropped, so it cannot cut this banner short.
            bannerHandler.removeCallbacksAndMessages(null);
            bannerHandler.postDelayed(this::removeBannerMessage, ANIMATION_DELAY);
        });
    }

    private void doDisplayBannerMessage(String message, @BannerMessageType int bannerMessageType) {
        // A finishing activity gets no new banner view, though the removal is still scheduled by
        // displayBannerMessage.
        if (isFinishing()) {
            return;
        }

        // Views may only be touched on the UI thread, so a call from another thread re-posts
        // itself there and returns.
        if (!ViewUtil.isUIThread()) {
            runOnUiThread(() -> doDisplayBannerMessage(message, bannerMessageType));
            return;
        }

        // Starts fading out any current banner; the new one is added while the old one finishes
        // its fade.
        removeBannerMessage();

        ViewGroup rootView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        // The root is passed only for layout params, with attachToRoot false; addView below
        // attaches the banner once it is set up and transparent.
        ViewGroup bannerView = (ViewGroup) getLayoutInflater().inflate(
            R.layout.partial_banner_message, rootView, false);
        // Any other type value keeps the layout's own background.
        switch (bannerMessageType) {
            case BANNER_MESSAGE_SUCCESS:
                bannerView.setBackgroundColor(getResources().getColor(R.color.green));
                break;
            case BANNER_MESSAGE_DANGER:
                bannerView.setBackgroundColor(getResources().getColor(R.color.faded_orange));
                break;
        }

        // Extra top padding equal to the status bar height keeps the text below the status bar;
        // for example, a 24 px bar and 8 px layout padding give 32 px.
        bannerView.setPadding(bannerView.getPaddingLeft(),
            bannerView.getPaddingTop() + getStatusBarHeight(), bannerView.getPaddingRight(),
            bannerView.getPaddingBottom());

        ((TextView) bannerView.findViewById(R.id.banner_message)).setText(message);
        // Starting at alpha 0 and animating to 1 over 200 ms gives the fade-in.
        bannerView.setAlpha(ANIMATION_ALPHA_INVISIBLE);
        rootView.addView(bannerView);
        bannerView.animate().alpha(ANIMATION_ALPHA_VISIBLE).setDuration(ANIMATION_DURATION).start();
    }

    /**
     * With an error response the text is "<error string>: message (status/code)", and status is 0
     * when there is no first error; for example, message Timeout, status 504 and code 7 give
     * "<error string>: Timeout (504/7)". Without a response it is "<error string>: message
     * (code)". The text is logged with the throwable and then shown as a danger banner.
     */
    public void displayDangerMessage(RideError rideError) {
        String message = getString(R.string.error);

        if (rideError.getErrorResponse() != null) {
            int httpStatusCode =
                rideError.getErrorResponse().getFirstError() == null ? 0 :
                    rideError.getErrorResponse().getFirstError().getHttpStatusCode();
            message += ": " + rideError.getMessage() + " (" + httpStatusCode + "/" +
                rideError.getCode() + ")";
        } else {
            message += ": " + rideError.getMessage() + " ("
                + rideError.getCode() + ")";
        }

        Timber.e(rideError, message);
        displayDangerMessage(message);
    }

    protected Point getScreenSize() {
        // Fills a Point with the default display's width and height in pixels.
        Display display = getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        return size;
    }

    protected boolean checkPlayServices() {
        // Returns true only when Play services is available. A resolvable problem shows the
        // library's error dialog, and any other problem logs and finishes the activity; both paths
        // return false so callers can stop their setup.
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode =
            apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode,
                    PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Timber.i("This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    public void gotoChatActivity() {
        Intent intent = new Intent(this, ChatActivity.class);
        // CLEAR_TOP together with finishAffinity closes this activity and the ones below it in the
        // task with the same affinity, so the chat screen is left on its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishAffinity();
    }

    protected void replaceFragment(int viewId, Fragment fragment) {
        displayFragment(true, viewId, fragment, null);
    }

    protected void replaceFragment(int viewId, Fragment fragment, @Nullable String tag) {
        displayFragment(true, viewId, fragment, tag);
    }

    protected void displayFragment(boolean replace, int viewId, Fragment fragment,
                                   @Nullable String tag) {
        // A null or blank tag becomes the fragment's simple class name; for example, a
        // LoginFragment gets the tag "LoginFragment".
        if (tag == null || tag.trim().isEmpty()) {
            tag = fragment.getClass().getSimpleName();
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Unlike the animated helpers, this transaction is not added to the back stack, so Up
        // cannot return to the previous fragment through it.
        if (replace) {
            fragmentTransaction.replace(viewId, fragment, tag);
        } else {
            fragmentTransaction.add(viewId, fragment, tag);
        }


        fragmentTransaction.commit();
    }

    protected void replaceFragmentAnimatedRightToLeft(int viewId, Fragment fragment) {
        replaceFragmentAnimatedRightToLeft(viewId, fragment, null);
    }

    protected void replaceFragmentAnimatedRightToLeft(int viewId, Fragment fragment,
                                                      @Nullable String tag) {
        // Enters from the right and exits to the left; on pop it reverses, entering from the left
        // and exiting to the right.
        replaceFragmentAnimated(true, viewId, fragment, tag,
            R.anim.slide_in_right, R.anim.slide_out_left,
            R.anim.slide_in_left, R.anim.slide_out_right);
    }

    protected void addFragmentAnimatedBottomToTop(int viewId, Fragment fragment) {
        addFragmentAnimatedBottomToTop(viewId, fragment, null);
    }

    protected void addFragmentAnimatedBottomToTop(int viewId, Fragment fragment,
                                                  @Nullable String tag) {
        // Adds instead of replacing, so the current fragment stays beneath the one sliding up from
        // the bottom; popping slides it back down.
        replaceFragmentAnimated(false, viewId, fragment, tag,
            R.anim.slide_in_bottom, R.anim.slide_out_top,
            R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    protected void replaceFragmentAnimated(boolean replace, int viewId, Fragment fragment,
                                           @Nullable String tag, int in, int out, int popIn,
                                           int popOut) {
        if (tag == null || tag.trim().isEmpty()) {
            tag = fragment.getClass().getSimpleName();
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The order is enter, exit, popEnter, popExit; the last two play when this entry is
        // popped.
        fragmentTransaction.setCustomAnimations(in, out, popIn, popOut);
        if (replace) {
            fragmentTransaction.replace(viewId, fragment, tag);
        } else {
            fragmentTransaction.add(viewId, fragment, tag);
        }

        // The entry is named with the tag and lets Up or Back undo this transaction.
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    /**
     * Limits banner type parameters to the two constants; it is kept only in source, for lint
     * checks.
     */
    @IntDef({BANNER_MESSAGE_DANGER, BANNER_MESSAGE_SUCCESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BannerMessageType {
    }

    /**
     * A non-static inner class, so each instance reaches this activity's banner methods: success
     * clears any banner, and an error shows a danger banner built from the RideError.
     */
    public class DefaultCallback<T> extends RideCallback<T> {
        @Override
        public void onSuccess(T t) {
            Timber.d("onSuccess, %s", t);
            removeBannerMessage();
        }

        @Override
        public void onError(RideError error) {
            Timber.e(error, "DefaultCallback#onError");
            displayDangerMessage(error);
        }
    }
}
