/*
 * The constructor, or create, keeps the two providers. injectMembers fills both of the fragment's
 * injected fields from them, and the static helpers each fill a single field.
 * InvitationWelcomeFragment.onCreate triggers injection through the app component.
 */
package com.dalterio.android.rideapp.ui.onboarding.invitation;

import com.dalterio.android.rideapp.ui.common.widget.RoundedImageDrawable;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets InvitationWelcomeFragment's avatarPlaceholder and picasso fields
 * from their providers.
 */
public final class InvitationWelcomeFragment_MembersInjector
    implements MembersInjector<InvitationWelcomeFragment> {
  private final Provider<RoundedImageDrawable> avatarPlaceholderProvider;
  private final Provider<Picasso> picassoProvider;

  public InvitationWelcomeFragment_MembersInjector(
      Provider<RoundedImageDrawable> avatarPlaceholderProvider, Provider<Picasso> picassoProvider) {
    // These asserts check for null providers only when assertions are enabled at runtime.
    assert avatarPlaceholderProvider != null;
    this.avatarPlaceholderProvider = avatarPlaceholderProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<InvitationWelcomeFragment> create(
      Provider<RoundedImageDrawable> avatarPlaceholderProvider, Provider<Picasso> picassoProvider) {
    return new InvitationWelcomeFragment_MembersInjector(avatarPlaceholderProvider, picassoProvider);
  }

  @Override
  public void injectMembers(InvitationWelcomeFragment instance) {
    // A null fragment is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.avatarPlaceholder = avatarPlaceholderProvider.get();
    instance.picasso = picassoProvider.get();
  }

  /**
   * Assigns avatarPlaceholder alone. No null check is made on instance here.
   */
  public static void injectAvatarPlaceholder(
      InvitationWelcomeFragment instance, Provider<RoundedImageDrawable> avatarPlaceholderProvider) {
    instance.avatarPlaceholder = avatarPlaceholderProvider.get();
  }

  /**
   * Assigns picasso alone, from a new get() on the provider.
   */
  public static void injectPicasso(InvitationWelcomeFragment instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
}
