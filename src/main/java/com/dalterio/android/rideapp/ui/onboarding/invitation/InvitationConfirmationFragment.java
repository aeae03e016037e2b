/*
 * Shows the join-ride confirmation from the arguments set in getInstance. The inviter's name goes
 * into the copy text, the avatar comes through Picasso or falls back to a placeholder, and a
 * static map image appears when coordinates were given. Taps and the view-created event go to the
 * BaseOnboardingListener passed to setBaseOnboardingListener. That listener must be set before
 * onViewCreated, or onInvitationConfirmation is not delivered.
 */
package com.dalterio.android.rideapp.ui.onboarding.invitation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.base.BaseFragment;
import com.dalterio.android.rideapp.ui.common.CircleTransform;
import com.dalterio.android.rideapp.ui.common.widget.RoundedImageDrawable;
import com.dalterio.android.rideapp.ui.onboarding.BaseOnboardingActivity.BaseOnboardingListener;
import com.dalterio.android.rideapp.utils.StringUtils;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * Asks the user to join the inviter's ride. It shows the inviter and, when the inviter has a work
 * address, a map of it. After sign-in the user may also keep their own ride ("no thanks").
 */
public class InvitationConfirmationFragment extends BaseFragment {

  /**
   * Argument keys. getInstance stores latitude and longitude together or not at all, and
   * onViewCreated relies on this.
   */
  private static final String ARG_IS_SIGN_IN = "is_sign_in";
  private static final String ARG_LATITUDE = "latitude";
  private static final String ARG_LONGITUDE = "longitude";
  private static final String ARG_INVITER_FULL_NAME = "inviter_full_name";
  private static final String ARG_INVITER_AVATAR_URL = "inviter_avatar_url";

  /**
   * Same static map service and size as GeoUrl, centred on the work address.
   */
  private static final String STATIC_MAP_URL_TEMPLATE =
      "https://geo.example/map?center=%s,%s&size=1000x800&zoom=13";

  /**
   * Both fields are filled by the app component in onCreate, so they can be used from
   * onViewCreated onward.
   */
  @Inject RoundedImageDrawable avatarPlaceholder;
  @Inject Picasso picasso;

  /**
   * A plain field like the step listeners; a recreated fragment has none and its buttons do
   * nothing.
   */
  private BaseOnboardingListener baseOnboardingListener;

  /**
   * isSignIn is a boxed Boolean that putBoolean auto-unboxes, so passing null throws a
   * NullPointerException here.
   */
  public static InvitationConfirmationFragment getInstance(Boolean isSignIn,
                                                           @Nullable Double latitude,
                                                           @Nullable Double longitude,
                                                           String inviterFullName,
                                                           String inviterAvatarUrl) {
    InvitationConfirmationFragment fragment = new InvitationConfirmationFragment();
    Bundle args = new Bundle();
    args.putBoolean(ARG_IS_SIGN_IN, isSignIn);
    // Missing coordinates are left out of the arguments.
    if (latitude != null && longitude != null) {
      args.putDouble(ARG_LATITUDE, latitude);
      args.putDouble(ARG_LONGITUDE, longitude);
    }
    args.putString(ARG_INVITER_FULL_NAME, inviterFullName);
    args.putString(ARG_INVITER_AVATAR_URL, inviterAvatarUrl);
    fragment.setArguments(args);
    return fragment;
  }

  public void setBaseOnboardingListener(BaseOnboardingListener baseOnboardingListener) {
    this.baseOnboardingListener = baseOnboardingListener;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RideApp.getRideApp(getContext()).getAppComponent().inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_invitation_confirmation, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle args = getArguments();
    String inviterFullName = args.getString(ARG_INVITER_FULL_NAME);
    String inviterAvatarUrl = args.getString(ARG_INVITER_AVATAR_URL);

    ((TextView) view.findViewById(R.id.invitation_confirmation_copy_textview)).setText(
        getString(R.string.invitation_confirmation_copy, inviterFullName));

    ImageView avatarImageView =
        (ImageView) view.findViewById(R.id.invitation_confirmation_avatar_imageview);
    // When isNotBlank is false, the injected placeholder is shown and Picasso is not called.
    if (StringUtils.isNotBlank(inviterAvatarUrl)) {
      // The remote avatar passes through CircleTransform before Picasso sets it on the view.
      picasso.load(inviterAvatarUrl).transform(new CircleTransform()).into(avatarImageView);
    } else {
      avatarImageView.setImageDrawable(avatarPlaceholder);
    }

    ImageView mapImageView = (ImageView) view.findViewById(R.id.invitation_confirmation_map_imageview);
    // Only latitude is checked, because both keys are present or both are absent. Example:
    // latitude 40.5 and longitude -3.7 fill the two %s slots as 40.5,-3.7 through String.valueOf.
    if (args.containsKey(ARG_LATITUDE)) {
      String mapUrl = String.format(STATIC_MAP_URL_TEMPLATE,
          String.valueOf(args.getDouble(ARG_LATITUDE)), String.valueOf(args.getDouble(ARG_LONGITUDE)));
      picasso.load(mapUrl).into(mapImageView);
    } else {
      // GONE, not INVISIBLE, so the map takes no space when there is no location.
      mapImageView.setVisibility(View.GONE);
    }

    view.findViewById(R.id.invitation_confirmation_join_button).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (baseOnboardingListener != null) {
          baseOnboardingListener.onJoinRide();
        }
      }
    });

    // Only a signed-in user can have a ride of their own to keep; a new account has none.
    View noThanksButton = view.findViewById(R.id.invitation_confirmation_no_thanks_button);
    if (args.getBoolean(ARG_IS_SIGN_IN)) {
      noThanksButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (baseOnboardingListener != null) {
            baseOnboardingListener.onNoThanks();
          }
        }
      });
    } else {
      noThanksButton.setVisibility(View.GONE);
    }

    // This runs on every view creation, so the host hears of it again each time the view is
    // rebuilt. InvitationActivity uses it to set its toolbar's close icon.
    if (baseOnboardingListener != null) {
      baseOnboardingListener.onInvitationConfirmation();
    }
  }
}
