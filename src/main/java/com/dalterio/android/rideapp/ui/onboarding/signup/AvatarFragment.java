/*
 * Profile photo step that keeps the chosen picture as imageUri, together with its analytics
 * photoSource, and saves and restores both through the instance-state bundle. A gallery pick or a
 * Twitter username comes back through onActivityResult. A gallery URI is selected at once. A
 * Twitter name is first resolved by TwitterGateway on an IO thread, and Picasso prefetches the
 * profile image before it is selected. Each selection replaces the child AvatarImageFragment in
 * avatar_image_container. The use button sends imageUri to the host, or an error resource when
 * nothing has been picked.
 */
package com.dalterio.android.rideapp.ui.onboarding.signup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.base.BaseFragment;
import com.dalterio.android.rideapp.data.managers.AccountManager;
import com.dalterio.android.rideapp.data.managers.AnalyticsManager;
import com.dalterio.android.rideapp.data.managers.AnalyticsManager.ProfilePhotoSource;
import com.dalterio.android.rideapp.data.network.entities.api.TwitterUser;
import com.dalterio.android.rideapp.data.network.gateway.TwitterGateway;
import com.dalterio.android.rideapp.utils.SpannableUtil;
import com.dalterio.android.rideapp.utils.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Profile photo step. The picture comes from the phone's gallery or from a Twitter profile, is
 * previewed in an AvatarImageFragment, and is handed to the host for upload once the user accepts
 * it.
 */
public class AvatarFragment extends BaseFragment {

  // region Static Variables

  private static final int REQUEST_CODE_GALLERY = 1;
  /**
   * The request codes tell apart the two replies that reach onActivityResult, so they only need to
   * differ from each other.
   */
  private static final int REQUEST_CODE_TWITTER = 2;

  /**
   * Bundle keys that let a picked picture and its source survive recreation.
   */
  private static final String KEY_IMAGE_URI = "image_uri";
  private static final String KEY_PHOTO_SOURCE = "photo_source";

  // endregion

  // region Instance Variables

  @Inject AnalyticsManager analytics;
  @Inject AccountManager accountManager;
  @Inject Picasso picasso;
  @Inject TwitterGateway twitterGateway;

  private OnFragmentInteractionListener listener;
  /**
   * Null until a picture is chosen; while it is null, the use button reports
   * avatar_no_photo_error.
   */
  private Uri imageUri;
  /**
   * Once set, holds a ProfilePhotoSource value (UPLOAD or TWITTER). Before any pick it is the int
   * default, 0.
   */
  @ProfilePhotoSource private int photoSource;

  // endregion

  // region Lifecycle Management

  public static AvatarFragment newInstance() {
    // Takes no arguments, because all of its state comes from user picks and the saved bundle.
    return new AvatarFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RideApp.getRideApp(getContext()).getAppComponent().inject(this);
    // Restored before the view is built, so the use button sees the earlier pick straight away.
    if (savedInstanceState != null) {
      imageUri = savedInstanceState.getParcelable(KEY_IMAGE_URI);
      photoSource = savedInstanceState.getInt(KEY_PHOTO_SOURCE);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_avatar, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ((TextView) view.findViewById(R.id.avatar_copy_textview)).setText(
        SpannableUtil.setUnderlineSpannedRevivalThin(getContext(), R.string.avatar_copy));

    // A restored child fragment keeps its picture, so the preview is only added the first time.
    if (getChildFragmentManager().findFragmentById(R.id.avatar_image_container) == null) {
      // On first creation imageUri is still null at this point, so AvatarImageFragment.newInstance
      // receives null.
      showAvatarImage();
    }

    view.findViewById(R.id.avatar_gallery_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
      }
    });
    view.findViewById(R.id.avatar_twitter_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // TwitterUsernameActivity returns the typed name under EXTRA_TWITTER_USERNAME_RESPONSE.
        startActivityForResult(new Intent(getContext(), TwitterUsernameActivity.class),
            REQUEST_CODE_TWITTER);
      }
    });
    view.findViewById(R.id.avatar_use_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (imageUri == null) {
          listener.onClickAvatarFragmentError(R.string.avatar_no_photo_error);
        } else {
          // The source is recorded in analytics before the host receives the URI.
          analytics.trackPhotoUpload(photoSource);
          listener.onClickAvatarFragmentUseSelectedAvatar(imageUri);
        }
      }
    });
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // imageUri may still be null here; a null Parcelable is saved and comes back as null.
    outState.putParcelable(KEY_IMAGE_URI, imageUri);
    outState.putInt(KEY_PHOTO_SOURCE, photoSource);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick, or an empty Twitter name, leaves the current picture as it is.
    if (resultCode != Activity.RESULT_OK || data == null) {
      return;
    }
    // Any other request code falls through with no effect.
    switch (requestCode) {
      case REQUEST_CODE_GALLERY:
        // A gallery result that has no data URI is ignored.
        if (data.getData() != null) {
          selectAvatar(data.getData(), ProfilePhotoSource.UPLOAD);
        }
        break;
      case REQUEST_CODE_TWITTER:
        loadTwitterAvatar(data.getStringExtra(TwitterUsernameActivity.EXTRA_TWITTER_USERNAME_RESPONSE));
        break;
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnFragmentInteractionListener) {
      listener = (OnFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  // endregion

  // region Internal Methods

  /**
   * Looks the user up on Twitter and takes the original-size profile picture. Picasso fetches it
   * first, so the preview shows it at once and a missing picture is reported.
   */
  private void loadTwitterAvatar(String screenName) {
    // subscribeOn moves the lookup onto an IO thread, and observeOn delivers the user or the error
    // on the main thread, where the listener and the views are touched.
    twitterGateway.getTwitterUser(screenName)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.<TwitterUser>bindToLifecycle())
        .subscribe(twitterUser -> {
          final String url = twitterUser.getProfileImageOriginalUrl();
          if (StringUtils.isBlank(url)) {
            listener.onClickAvatarFragmentError(R.string.avatar_twitter_error);
            return;
          }
          // After the fetch succeeds, the URL string itself becomes imageUri through Uri.parse.
          // The host therefore gets a remote image URL, whereas a gallery pick gives a content
          // URI.
          picasso.load(url).fetch(new Callback() {
            @Override
            public void onSuccess() {
              selectAvatar(Uri.parse(url), ProfilePhotoSource.TWITTER);
            }

            @Override
            public void onError() {
              // The Picasso callback can arrive after the fragment has detached, when listener is
              // null.
              if (listener != null) {
                listener.onClickAvatarFragmentError(R.string.avatar_twitter_error);
              }
            }
          });
        }, throwable -> {
          // A gateway failure is logged and shown with the same Twitter error as a profile that
          // has no picture.
          Timber.e(throwable, "TwitterGateway#getTwitterUser");
          listener.onClickAvatarFragmentError(R.string.avatar_twitter_error);
        });
  }

  private void selectAvatar(Uri imageUri, @ProfilePhotoSource int photoSource) {
    this.imageUri = imageUri;
    this.photoSource = photoSource;
    // isAdded guards the child transaction. A callback that arrives after detaching still stores
    // the pick but does not use the fragment manager.
    if (isAdded()) {
      showAvatarImage();
    }
  }

  private void showAvatarImage() {
    // commitAllowingStateLoss lets this replace run even after onSaveInstanceState, which can
    // happen when a Picasso or gateway callback arrives late.
    getChildFragmentManager().beginTransaction()
        .replace(R.id.avatar_image_container, AvatarImageFragment.newInstance(imageUri))
        .commitAllowingStateLoss();
  }

  // endregion

  /**
   * Implemented by the activities that show the photo step. Uploading is left to them.
   */
  public interface OnFragmentInteractionListener {
    /**
     * Receives either a gallery content URI or a parsed Twitter image URL.
     */
    void onClickAvatarFragmentUseSelectedAvatar(Uri imageUri);

    void onClickAvatarFragmentError(String error);

    /**
     * Receives a string resource id, such as avatar_no_photo_error or avatar_twitter_error.
     */
    void onClickAvatarFragmentError(@StringRes int error);
  }
}
