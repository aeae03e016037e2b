/*
 * The constructor, or create, stores two providers. injectMembers pulls one value from each into
 * the fragment's package-visible fields. The static inject helpers each set a single field on
 * their own.
 */
package com.dalterio.android.rideapp.ui.onboarding.invitation;

import com.dalterio.android.rideapp.ui.common.widget.RoundedImageDrawable;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets InvitationConfirmationFragment's avatarPlaceholder and picasso fields
 * from their providers.
 */
public final class InvitationConfirmationFragment_MembersInjector
    implements MembersInjector<InvitationConfirmationFragment> {
  private final Provider<RoundedImageDrawable> avatarPlaceholderProvider;
  private final Provider<Picasso> picassoProvider;

  public InvitationConfirmationFragment_MembersInjector(
      Provider<RoundedImageDrawable> avatarPlaceholderProvider, Provider<Picasso> picassoProvider) {
    // These asserts are active only with JVM assertions enabled; without them, null providers are
    // accepted.
    assert avatarPlaceholderProvider != null;
    this.avatarPlaceholderProvider = avatarPlaceholderProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<InvitationConfirmationFragment> create(
      Provider<RoundedImageDrawable> avatarPlaceholderProvider, Provider<Picasso> picassoProvider) {
    return new InvitationConfirmationFragment_MembersInjector(avatarPlaceholderProvider, picassoProvider);
  }

  @Override
  public void injectMembers(InvitationConfirmationFragment instance) {
    // Rejects a null fragment before either field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.avatarPlaceholder = avatarPlaceholderProvider.get();
    instance.picasso = picassoProvider.get();
  }

  /**
   * Sets only avatarPlaceholder and leaves picasso as it was. Unlike injectMembers, this helper
   * has no null check on instance.
   */
  public static void injectAvatarPlaceholder(
      InvitationConfirmationFragment instance, Provider<RoundedImageDrawable> avatarPlaceholderProvider) {
    instance.avatarPlaceholder = avatarPlaceholderProvider.get();
  }

  /**
   * Sets only picasso and takes a fresh value from the provider on each call.
   */
  public static void injectPicasso(InvitationConfirmationFragment instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
}
