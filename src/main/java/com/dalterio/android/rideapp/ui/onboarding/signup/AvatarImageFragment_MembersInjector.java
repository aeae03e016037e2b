/*
 * Sets an AvatarImageFragment's picasso field from a provider that the constructor or create
 * keeps, reading one value from it on each injectMembers call. The static injectPicasso does the
 * same with a provider passed in and skips the null check on the fragment.
 */
package com.dalterio.android.rideapp.ui.onboarding.signup;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets AvatarImageFragment's picasso field from its provider.
 */
public final class AvatarImageFragment_MembersInjector implements MembersInjector<AvatarImageFragment> {
  private final Provider<Picasso> picassoProvider;

  public AvatarImageFragment_MembersInjector(Provider<Picasso> picassoProvider) {
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<AvatarImageFragment> create(Provider<Picasso> picassoProvider) {
      return new AvatarImageFragment_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(AvatarImageFragment instance) {
    // The explicit check fails with a message naming the null target instead of failing at the
    // field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.picasso = picassoProvider.get();
  }

  public static void injectPicasso(AvatarImageFragment instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
}
