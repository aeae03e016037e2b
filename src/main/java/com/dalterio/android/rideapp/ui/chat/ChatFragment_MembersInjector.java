/*
 * Fills nine dependency fields of a ChatFragment from Dagger providers. The constructor, or the
 * static create factory, stores one provider per field. injectMembers then calls get on each
 * provider in turn and assigns the result straight to the fragment's field, so those fields must
 * be reachable from this package. The static single-field methods do the same for one field, so a
 * single dependency can be set or replaced alone. Nothing is cached here: each injection asks the
 * provider again, and whether the result is shared or fresh depends on the provider's own scope.
 */
package com.dalterio.android.rideapp.ui.chat;

import com.dalterio.android.rideapp.data.broadcastreceivers.ChatNetworkBroadcastReceiver;
import com.dalterio.android.rideapp.data.managers.AnalyticsManager;
import com.dalterio.android.rideapp.data.managers.InvitationManager;
import com.dalterio.android.rideapp.data.managers.RideManager;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.ui.common.widget.RoundedImageDrawable;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one provider per injected ChatFragment field, all final and set once in the constructor.
 */
public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final Provider<ChatContract.Presenter> presenterProvider;
  private final Provider<RoundedImageDrawable> avatarPlaceholderProvider;
  private final Provider<MessageViewHolderFactory> messageViewHolderFactoryProvider;
  private final Provider<Picasso> picassoProvider;
  private final Provider<RideManager> rideManagerProvider;
  private final Provider<AnalyticsManager> analyticsProvider;
  private final Provider<ChatNetworkBroadcastReceiver> chatNetworkBroadcastReceiverProvider;
  private final Provider<SessionManager> sessionManagerProvider;
  private final Provider<InvitationManager> invitationManagerProvider;

  public ChatFragment_MembersInjector(
      Provider<ChatContract.Presenter> presenterProvider,
      Provider<RoundedImageDrawable> avatarPlaceholderProvider,
      Provider<MessageViewHolderFactory> messageViewHolderFactoryProvider,
      Provider<Picasso> picassoProvider,
      Provider<RideManager> rideManagerProvider,
      Provider<AnalyticsManager> analyticsProvider,
      Provider<ChatNetworkBroadcastReceiver> chatNetworkBroadcastReceiverProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<InvitationManager> invitationManagerProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored as is and throws a NullPointerException on get during injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert avatarPlaceholderProvider != null;
    this.avatarPlaceholderProvider = avatarPlaceholderProvider;
    assert messageViewHolderFactoryProvider != null;
    this.messageViewHolderFactoryProvider = messageViewHolderFactoryProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert rideManagerProvider != null;
    this.rideManagerProvider = rideManagerProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert chatNetworkBroadcastReceiverProvider != null;
    this.chatNetworkBroadcastReceiverProvider = chatNetworkBroadcastReceiverProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert invitationManagerProvider != null;
    this.invitationManagerProvider = invitationManagerProvider;
  }

  /**
   * A static factory with the same argument order as the constructor; it does nothing beyond
   * calling it.
   */
  public static MembersInjector<ChatFragment> create(
      Provider<ChatContract.Presenter> presenterProvider,
      Provider<RoundedImageDrawable> avatarPlaceholderProvider,
      Provider<MessageViewHolderFactory> messageViewHolderFactoryProvider,
      Provider<Picasso> picassoProvider,
      Provider<RideManager> rideManagerProvider,
      Provider<AnalyticsManager> analyticsProvider,
      Provider<ChatNetworkBroadcastReceiver> chatNetworkBroadcastReceiverProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<InvitationManager> invitationManagerProvider) {
    return new ChatFragment_MembersInjector(presenterProvider, avatarPlaceholderProvider, messageViewHolderFactoryProvider, picassoProvider, rideManagerProvider, analyticsProvider, chatNetworkBroadcastReceiverProvider, sessionManagerProvider, invitationManagerProvider);
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    // A null fragment is rejected up front, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are queried in declaration order, so if one get throws, the fields before it are
    // already set and those after it keep their old values.
    instance.presenter = presenterProvider.get();
    instance.avatarPlaceholder = avatarPlaceholderProvider.get();
    instance.messageViewHolderFactory = messageViewHolderFactoryProvider.get();
    instance.picasso = picassoProvider.get();
    instance.rideManager = rideManagerProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.chatNetworkBroadcastReceiver = chatNetworkBroadcastReceiverProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
    instance.invitationManager = invitationManagerProvider.get();
  }

  /**
   * Sets only the presenter field. Like the other single-field methods, it calls get once on the
   * given provider and has no null check of its own, so a null instance throws at the field
   * assignment.
   */
  public static void injectPresenter(ChatFragment instance, Provider<ChatContract.Presenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }

  public static void injectAvatarPlaceholder(ChatFragment instance, Provider<RoundedImageDrawable> avatarPlaceholderProvider) {
    instance.avatarPlaceholder = avatarPlaceholderProvider.get();
  }

  public static void injectMessageViewHolderFactory(ChatFragment instance, Provider<MessageViewHolderFactory> messageViewHolderFactoryProvider) {
    instance.messageViewHolderFactory = messageViewHolderFactoryProvider.get();
  }

  public static void injectPicasso(ChatFragment instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }

  public static void injectRideManager(ChatFragment instance, Provider<RideManager> rideManagerProvider) {
    instance.rideManager = rideManagerProvider.get();
  }

  public static void injectAnalytics(ChatFragment instance, Provider<AnalyticsManager> analyticsProvider) {
    instance.analytics = analyticsProvider.get();
  }

  public static void injectChatNetworkBroadcastReceiver(ChatFragment instance, Provider<ChatNetworkBroadcastReceiver> chatNetworkBroadcastReceiverProvider) {
    instance.chatNetworkBroadcastReceiver = chatNetworkBroadcastReceiverProvider.get();
  }

  public static void injectSessionManager(ChatFragment instance, Provider<SessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static void injectInvitationManager(ChatFragment instance, Provider<InvitationManager> invitationManagerProvider) {
    instance.invitationManager = invitationManagerProvider.get();
  }
}
