/*
 * Shows the image Uri that newInstance stores in the fragment arguments. onCreate obtains the
 * injected Picasso from the app component. onViewCreated then either sets the placeholder drawable
 * directly for a null Uri or lets Picasso load the Uri through CircleTransform, showing the
 * placeholder while the load runs.
 */
package com.dalterio.android.rideapp.ui.onboarding.signup;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.base.BaseFragment;
import com.dalterio.android.rideapp.ui.common.CircleTransform;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * Shows one candidate profile picture, cropped to a circle. Without a picture it shows the avatar
 * placeholder.
 */
public class AvatarImageFragment extends BaseFragment {

  /**
   * Bundle key written by newInstance and read by onViewCreated; both must use the same key for
   * the Uri to come back.
   */
  private static final String ARG_IMAGE_URI = "image_uri";

  /**
   * Set by the inject call in onCreate, which runs before onViewCreated, so it is non-null when
   * the load starts.
   */
  @Inject Picasso picasso;

  public static AvatarImageFragment newInstance(Uri imageUri) {
    AvatarImageFragment fragment = new AvatarImageFragment();
    Bundle args = new Bundle();
    args.putParcelable(ARG_IMAGE_URI, imageUri);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RideApp.getRideApp(getContext()).getAppComponent().inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_avatar_image, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ImageView imageView = (ImageView) view.findViewById(R.id.avatar_image_imageview);
    // newInstance(null) stores a null Parcelable, which reads back as null here and takes the
    // placeholder branch.
    Uri imageUri = getArguments().getParcelable(ARG_IMAGE_URI);
    if (imageUri == null) {
      imageView.setImageResource(R.drawable.ic_avatar_placeholder);
    } else {
      picasso.load(imageUri)
          .placeholder(R.drawable.ic_avatar_placeholder)
          .transform(new CircleTransform())
          .into(imageView);
    }
  }
}
