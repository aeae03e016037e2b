/*
 * Builds MessageViewHolderFactory instances for dependency injection by holding four Providers and
 * pulling one value from each whenever get() is called. The static create method wraps the
 * providers. Each later get() asks every provider again, so whether the factory receives fresh or
 * shared objects depends on how those providers were bound.
 */
package com.dalterio.android.rideapp.ui.chat;

import com.dalterio.android.rideapp.data.managers.RideManager;
import com.dalterio.android.rideapp.ui.common.text.template.TemplatedMessageGenerator;
import com.dalterio.android.rideapp.ui.common.widget.RoundedImageDrawable;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageViewHolderFactory_Factory implements Factory<MessageViewHolderFactory> {
  private final Provider<TemplatedMessageGenerator> templatedMessageGeneratorProvider;

  private final Provider<RoundedImageDrawable> avatarPlaceholderProvider;

  private final Provider<Picasso> picassoProvider;

  private final Provider<RideManager> rideManagerProvider;

  public MessageViewHolderFactory_Factory(
      Provider<TemplatedMessageGenerator> templatedMessageGeneratorProvider,
      Provider<RoundedImageDrawable> avatarPlaceholderProvider,
      Provider<Picasso> picassoProvider,
      Provider<RideManager> rideManagerProvider) {
    // These null checks run only when the JVM has assertions enabled. Otherwise a null provider is
    // accepted here and fails later with a NullPointerException inside get().
    assert templatedMessageGeneratorProvider != null;
    this.templatedMessageGeneratorProvider = templatedMessageGeneratorProvider;
    assert avatarPlaceholderProvider != null;
    this.avatarPlaceholderProvider = avatarPlaceholderProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert rideManagerProvider != null;
    this.rideManagerProvider = rideManagerProvider;
  }

  @Override
  public MessageViewHolderFactory get() {
    // Providers are queried in constructor-argument order, and a new MessageViewHolderFactory is
    // built on every call.
    return new MessageViewHolderFactory(
        templatedMessageGeneratorProvider.get(),
        avatarPlaceholderProvider.get(),
        picassoProvider.get(),
        rideManagerProvider.get());
  }

  public static Factory<MessageViewHolderFactory> create(
      Provider<TemplatedMessageGenerator> templatedMessageGeneratorProvider,
      Provider<RoundedImageDrawable> avatarPlaceholderProvider,
      Provider<Picasso> picassoProvider,
      Provider<RideManager> rideManagerProvider) {
    return new MessageViewHolderFactory_Factory(
        templatedMessageGeneratorProvider,
        avatarPlaceholderProvider,
        picassoProvider,
        rideManagerProvider);
  }
}
