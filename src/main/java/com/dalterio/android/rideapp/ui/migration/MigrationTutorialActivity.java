/*
 * Shows a six-page migration tutorial in a pager with an icon indicator, then moves on to avatar
 * selection and upload. onCreate injects dependencies, sets the layout and prepares one
 * non-cancelable progress dialog, and onPostCreate fills the pager. Tapping done records that the
 * tutorial was seen and puts AvatarFragment over the content. As that fragment's listener, the
 * activity uploads the chosen avatar; on success it builds a session for the returned user and
 * opens chat, and fragment errors appear as danger messages.
 */
package com.dalterio.android.rideapp.ui.migration;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.base.BaseActivity;
import com.dalterio.android.rideapp.data.managers.AccountManager;
import com.dalterio.android.rideapp.data.network.entities.api.UserResponse;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.ui.common.pager.RidePagerAdapter;
import com.dalterio.android.rideapp.ui.common.pager.RidePagerAdapter.PageResource;
import com.dalterio.android.rideapp.ui.common.pager.UntouchableViewPager;
import com.dalterio.android.rideapp.ui.common.pager.UntouchableViewPager.UntouchablePageTransformer;
import com.dalterio.android.rideapp.ui.onboarding.signup.AvatarFragment;
import com.dalterio.android.rideapp.utils.PreferenceHelper;
import com.dalterio.android.rideapp.utils.SoftKeyboardUtil;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;

import javax.inject.Inject;

public class MigrationTutorialActivity extends BaseActivity
    implements AvatarFragment.OnFragmentInteractionListener {

  @Inject AccountManager accountManager;
  @Inject PreferenceHelper preferenceHelper;

  @Bind(R.id.migration_tutorial_viewpager) UntouchableViewPager viewPager;
  @Bind(R.id.migration_tutorial_pageindicator) IconPageIndicator circleIndicator;
  @Bind(R.id.migration_tutorial_done_textview) TextView doneButton;

  private ArrayList<PageResource> pagerResources = new ArrayList<>();
  private ProgressDialog progressDialog;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((RideApp) getApplication()).getAppComponent().inject(this);
    getWindow().getDecorView()
        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    setContentView(R.layout.activity_migration_tutorial);
    // Created once and reused for the upload; back presses and outside taps cannot dismiss it, so
    // only the upload callbacks close it.
    progressDialog = new ProgressDialog(this);
    progressDialog.setTitle(getString(R.string.please_wait));
    progressDialog.setMessage(getString(R.string.loading));
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
  }

  @Override protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    // Create data for pages
    pagerResources.add(new PageResource(R.drawable.migration_step_01,
        R.string.migration_tutorial_copy_01));
    pagerResources.add(new PageResource(R.drawable.migration_step_02,
        R.string.migration_tutorial_copy_02));
    pagerResources.add(new PageResource(R.drawable.migration_step_03,
        R.string.migration_tutorial_copy_03));
    pagerResources.add(new PageResource(R.drawable.migration_step_04,
        R.string.migration_tutorial_copy_04));
    pagerResources.add(new PageResource(R.drawable.migration_step_05,
        R.string.migration_tutorial_copy_05));
    pagerResources.add(new PageResource(R.drawable.migration_step_06,
        R.string.migration_tutorial_copy_06));

    RidePagerAdapter pagerAdapter = new RidePagerAdapter(getSupportFragmentManager(),
        R.layout.fragment_migration_tutorial_pager_page, pagerResources);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setPageTransformer(true, new UntouchablePageTransformer());
    viewPager.setOffscreenPageLimit(1);
    // The indicator needs the adapter already on the pager, so it is attached last.
    circleIndicator.setViewPager(viewPager);
  }

  @OnClick(R.id.migration_tutorial_done_textview)
  public void submit() {
    // The viewed flag is saved before navigating, so leaving during avatar selection still counts
    // the tutorial as seen.
    preferenceHelper.setMigrationTutorialViewed();
    displayAvatarScreen();
  }

  private void displayAvatarScreen() {
    SoftKeyboardUtil.hideKeyboard(this);
    AvatarFragment avatarFragment = AvatarFragment.newInstance();
    // Replacing android.R.id.content puts the fragment over the whole activity content, tutorial
    // included.
    replaceFragmentAnimatedRightToLeft(android.R.id.content, avatarFragment);
  }

  @Override public void onClickAvatarFragmentUseSelectedAvatar(Uri imageUri) {
    progressDialog.setMessage(getString(R.string.uploading));
    progressDialog.show();
    accountManager.uploadAvatar(imageUri, new DefaultCallback<UserResponse>() {
      @Override public void onSuccess(UserResponse result) {
        super.onSuccess(result);
        // The session component is built from the returned user before the dialog closes and chat
        // opens.
        RideApp.getRideApp(MigrationTutorialActivity.this).buildSessionComponent(result.user);
        progressDialog.dismiss();
        gotoChatActivity();
      }

      @Override public void onError(RideError error) {
        super.onError(error);
        // On failure only the dialog closes here and the avatar screen stays up; any further error
        // handling comes from super.onError.
        progressDialog.dismiss();
      }
    });
  }

  @Override public void onClickAvatarFragmentError(String error) {
    displayDangerMessage(error);
  }

  @Override public void onClickAvatarFragmentError(@StringRes int error) {
    displayDangerMessage(getString(error));
  }
}
