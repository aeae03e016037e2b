/*
 * Displays the inviter's name and avatar from the arguments set by getInstance and passes sign-up
 * and sign-in taps to its host. onAttach requires the host to implement
 * OnFragmentInteractionListener and keeps that reference until onDetach. onCreate injects the
 * Picasso instance and the placeholder that onViewCreated needs, so the order is attach, then
 * create, then the view callbacks.
 */
package com.dalterio.android.rideapp.ui.onboarding.invitation;

import android.content.Context;
import android.os.Bundle;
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
import com.dalterio.android.rideapp.utils.StringUtils;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * First screen of an invitation for a user who is not signed in: the inviter's name and avatar,
 * then a choice between signing up and signing in.
 */
public class InvitationWelcomeFragment extends BaseFragment {

  private static final String ARG_INVITER_NAME = "inviter_name";
  private static final String ARG_INVITER_AVATAR_URL = "inviter_avatar_url";

  @Inject RoundedImageDrawable avatarPlaceholder;
  @Inject Picasso picasso;

  private OnFragmentInteractionListener listener;

  /**
   * The name and URL go into the arguments so a fragment the system recreates still has them.
   */
  public static InvitationWelcomeFragment getInstance(String inviterName, String inviterAvatarUrl) {
    InvitationWelcomeFragment fragment = new InvitationWelcomeFragment();
    Bundle args = new Bundle();
    args.putString(ARG_INVITER_NAME, inviterName);
    args.putString(ARG_INVITER_AVATAR_URL, inviterAvatarUrl);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RideApp.getRideApp(getContext()).getAppComponent().inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_invitation_welcome, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The arguments are read each time the view is built, so a recreated fragment shows the same
    // inviter.
    String inviterName = getArguments().getString(ARG_INVITER_NAME);
    String inviterAvatarUrl = getArguments().getString(ARG_INVITER_AVATAR_URL);

    ((TextView) view.findViewById(R.id.invitation_welcome_copy_textview)).setText(
        getString(R.string.invitation_welcome_copy, inviterName));

    // The avatar URL is "" when the inviter has none, and Picasso rejects an empty path.
    ImageView avatarImageView = (ImageView) view.findViewById(R.id.invitation_welcome_avatar_imageview);
    if (StringUtils.isNotBlank(inviterAvatarUrl)) {
      picasso.load(inviterAvatarUrl).transform(new CircleTransform()).into(avatarImageView);
    } else {
      avatarImageView.setImageDrawable(avatarPlaceholder);
    }

    // listener is set in onAttach, before the view exists, and cleared in onDetach, so taps made
    // while attached reach the host.
    view.findViewById(R.id.invitation_welcome_signup_button).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        listener.onClickInvitationWelcomeFragmentSignUp();
      }
    });
    view.findViewById(R.id.invitation_welcome_signin_button).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        listener.onClickInvitationWelcomeFragmentSignIn();
      }
    });
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // A host that doesn't implement the interface fails at attach time, not on the first tap.
    if (context instanceof OnFragmentInteractionListener) {
      listener = (OnFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  @Override public void onDetach() {
    super.onDetach();
    // Cleared so the detached fragment holds no reference to its old activity.
    listener = null;
  }

  /**
   * Implemented by InvitationActivity, which opens the sign-up or sign-in screens.
   */
  public interface OnFragmentInteractionListener {
    /**
     * InvitationActivity answers this by starting SignUpActivity.
     */
    void onClickInvitationWelcomeFragmentSignUp();

    /**
     * InvitationActivity answers this by starting SignInActivity.
     */
    void onClickInvitationWelcomeFragmentSignIn();
  }
}
