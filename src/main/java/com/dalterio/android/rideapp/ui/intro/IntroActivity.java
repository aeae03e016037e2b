/*
 * Shows a four-page intro pager with sign-in and sign-up entry points to a user who is not logged
 * in. onCreate injects dependencies, lets the layout extend under the system bars, sets the
 * content and records an analytics event. onPostCreate fills the pager and indicator, and jumps to
 * the last page when the app has run before. On the final page the navigation fades out, the
 * action buttons fade in and swiping is locked; on other pages the fades are reversed.
 */
package com.dalterio.android.rideapp.ui.intro;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.base.BaseActivity;
import com.dalterio.android.rideapp.data.ApplicationState;
import com.dalterio.android.rideapp.data.managers.AnalyticsManager;
import com.dalterio.android.rideapp.ui.common.pager.RidePagerAdapter;
import com.dalterio.android.rideapp.ui.common.pager.UntouchableViewPager;
import com.dalterio.android.rideapp.ui.onboarding.signin.SignInActivity;
import com.dalterio.android.rideapp.ui.onboarding.signup.SignUpActivity;
import com.dalterio.android.rideapp.utils.SimpleAnimatorListener;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;

import javax.inject.Inject;

public class IntroActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Index of the fourth and last of the resources added in onPostCreate; it has to match that
     * count.
     */
    private static final int FINAL_PAGE_INDEX = 3;
    /**
     * Passed through skip as the smoothScroll argument of setCurrentItem.
     */
    private static final boolean SKIP_WITHOUT_ANIMATION = false;
    private static final boolean SKIP_WITH_ANIMATION = true;

    @Inject AnalyticsManager analytics;
    @Inject Picasso picasso;

    @Bind(R.id.buttons_container) View buttonsContainer;
    @Bind(R.id.nav_container) View navContainer;
    @Bind(R.id.pager_card) UntouchableViewPager viewPager;
    @Bind(R.id.pager_indicator) IconPageIndicator circleIndicator;

    private ArrayList <RidePagerAdapter.PageResource> resources = new ArrayList<>();

    public static Intent newIntroIntent(Context context){
        return new Intent(context, IntroActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((RideApp) getApplication()).getAppComponent().inject(this);

        // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps
        // insets constant as the bars show or hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView()
                .setSystemUiVisibility(flags);

        setContentView(R.layout.activity_intro);
        analytics.trackApplicationStartedUserNotLoggedIn();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The order of these entries sets the page order; with four entries, index 3 is the page
        // that shows the buttons.
        resources.add(new RidePagerAdapter.PageResource(R.drawable.intro_01, R.string.intro_copy_1));
        resources.add(new RidePagerAdapter.PageResource(R.drawable.intro_02, R.string.intro_copy_2));
        resources.add(new RidePagerAdapter.PageResource(R.drawable.intro_03, R.string.intro_copy_3));
        resources.add(new RidePagerAdapter.PageResource(R.drawable.intro_04, R.string.intro_copy_4));

        viewPager.setAdapter(new RidePagerAdapter(getSupportFragmentManager(), resources));
        viewPager.setPageTransformer(true, new UntouchableViewPager.UntouchablePageTransformer());

        // Keep one neighbouring page on each side loaded.
        viewPager.setOffscreenPageLimit(1);

        // Set the viewpager into the circle indicator.
        circleIndicator.setViewPager(viewPager);
        // The indicator takes over the pager's page-change callback, so the activity registers
        // through it to receive onPageSelected.
        circleIndicator.setOnPageChangeListener(this);

        ApplicationState state = new ApplicationState(this);
        //skip the intro if they've already launched this before
        if(!state.isFirstTimeExecuting()){
            // Jumping without animation still fires onPageSelected(3), so returning users see the
            // buttons and swiping is locked.
            skip(SKIP_WITHOUT_ANIMATION);
        }
    }

    private void skip(boolean animated) {
        // Only changes the page; the button fade and the touch lock come from onPageSelected.
        viewPager.setCurrentItem(FINAL_PAGE_INDEX, animated);
    }

    @OnClick({R.id.btn_signin, R.id.btn_signup, R.id.text_skip})
    public void submit(View view) {
        switch (view.getId()) {
            case R.id.text_skip:
                skip(SKIP_WITH_ANIMATION);
                break;
            case R.id.btn_signin:
                Intent loginIntent = new Intent(this, SignInActivity.class);
                startActivity(loginIntent);
                break;
            case R.id.btn_signup:
                Intent signupIntent = new Intent(this, SignUpActivity.class);
                startActivity(signupIntent);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Both branches animate for 200 ms from the current alpha, so a fade interrupted by a page
        // change continues from where it stopped.
        if (position == FINAL_PAGE_INDEX) {
            navContainer.animate().alpha(0.0f).setDuration(200).start();
            // The buttons become visible when the fade-in starts so it can be seen; in the other
            // branch they become GONE only after the fade-out ends.
            buttonsContainer.animate().alpha(1.0f).setDuration(200)
                    .setListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            buttonsContainer.setVisibility(View.VISIBLE);
                        }
                    })
                    .start();
            // From the last page the user can leave only through the buttons.
            viewPager.setTouchable(false);
        } else {
            navContainer.animate().alpha(1.0f).setDuration(200).start();
            // setListener replaces the start listener left by the other branch, so only this end
            // listener runs for the fade-out.
            buttonsContainer.animate().alpha(0.0f).setDuration(200)
                    .setListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            buttonsContainer.setVisibility(View.GONE);
                        }
                    })
                    .start();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
