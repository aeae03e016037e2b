/*
 * Dagger factory that produces the ChatContract.Presenter by resolving twelve dependencies from
 * stored providers and passing them to ChatModule.providesChatPresenter. Building the factory,
 * either directly or through the static create method, only records the module and the providers,
 * and nothing is resolved until get() runs. Each get() call requests every dependency again and
 * runs the module method again. This class keeps no copy of the presenter, so any reuse within a
 * session depends on whatever scoping wraps this factory.
 */
package com.dalterio.android.rideapp.data.di.modules;

import android.location.LocationManager;

import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.managers.InvitationManager;
import com.dalterio.android.rideapp.data.managers.RideManager;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.models.billing.receipts.PendingReviewReceipts;
import com.dalterio.android.rideapp.data.models.chat.ChatModel;
import com.dalterio.android.rideapp.data.network.clients.PubNubProxy;
import com.dalterio.android.rideapp.data.network.gateway.RideGateway;
import com.dalterio.android.rideapp.data.network.gateway.TripGateway;
import com.dalterio.android.rideapp.data.network.gateway.UserStatusGateway;
import com.dalterio.android.rideapp.ui.chat.ChatContract;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatModule_ProvidesChatPresenterFactory
    implements Factory<ChatContract.Presenter> {
  /**
   * The module instance whose providesChatPresenter builds the presenter on every get().
   */
  private final ChatModule module;

  /**
   * One provider per presenter dependency, in the same order as the module method's parameters.
   * The field list, the constructor, create() and get() all have to stay aligned when a dependency
   * is added or removed.
   */
  private final Provider<RideApp> rideAppProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<PubNubProxy> pubNubProxyProvider;

  private final Provider<ChatModel> chatModelProvider;

  private final Provider<TripGateway> tripGatewayProvider;

  private final Provider<RideManager> rideManagerProvider;

  private final Provider<RideGateway> rideGatewayProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<PendingReviewReceipts> pendingReviewReceiptsProvider;

  private final Provider<UserStatusGateway> userStatusGatewayProvider;

  /**
   * LocationManager is an Android system service type; this factory only forwards whatever
   * instance its provider returns.
   */
  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<InvitationManager> invitationManagerProvider;

  /**
   * Stores the module and the providers without calling any of them, so building the factory is
   * cheap and does not force the dependencies to exist yet.
   */
  public ChatModule_ProvidesChatPresenterFactory(
      ChatModule module,
      Provider<RideApp> rideAppProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<PubNubProxy> pubNubProxyProvider,
      Provider<ChatModel> chatModelProvider,
      Provider<TripGateway> tripGatewayProvider,
      Provider<RideManager> rideManagerProvider,
      Provider<RideGateway> rideGatewayProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<PendingReviewReceipts> pendingReviewReceiptsProvider,
      Provider<UserStatusGateway> userStatusGatewayProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<InvitationManager> invitationManagerProvider) {
    // Each assert guards one argument, but only when assertions are enabled. With them off, a null
    // provider is stored and the failure appears as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert rideAppProvider != null;
    this.rideAppProvider = rideAppProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert pubNubProxyProvider != null;
    this.pubNubProxyProvider = pubNubProxyProvider;
    assert chatModelProvider != null;
    this.chatModelProvider = chatModelProvider;
    assert tripGatewayProvider != null;
    this.tripGatewayProvider = tripGatewayProvider;
    assert rideManagerProvider != null;
    this.rideManagerProvider = rideManagerProvider;
    assert rideGatewayProvider != null;
    this.rideGatewayProvider = rideGatewayProvider;
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
    assert pendingReviewReceiptsProvider != null;
    this.pendingReviewReceiptsProvider = pendingReviewReceiptsProvider;
    assert userStatusGatewayProvider != null;
    this.userStatusGatewayProvider = userStatusGatewayProvider;
    assert locationManagerProvider != null;
    this.locationManagerProvider = locationManagerProvider;
    assert invitationManagerProvider != null;
    this.invitationManagerProvider = invitationManagerProvider;
  }

  @Override
  public ChatContract.Presenter get() {
    // Dependencies are requested left to right in parameter order, the application first and the
    // invitation manager last, so any side effects of creating them happen in that sequence. The
    // non-null check then rejects a null presenter with a NullPointerException carrying the
    // message below.
    return Preconditions.checkNotNull(
        module.providesChatPresenter(
            rideAppProvider.get(),
            sessionManagerProvider.get(),
            pubNubProxyProvider.get(),
            chatModelProvider.get(),
            tripGatewayProvider.get(),
            rideManagerProvider.get(),
            rideGatewayProvider.get(),
            preferenceHelperProvider.get(),
            pendingReviewReceiptsProvider.get(),
            userStatusGatewayProvider.get(),
            locationManagerProvider.get(),
            invitationManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that passes its arguments unchanged to the constructor and returns the
   * factory as the Factory interface type.
   */
  public static Factory<ChatContract.Presenter> create(
      ChatModule module,
      Provider<RideApp> rideAppProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<PubNubProxy> pubNubProxyProvider,
      Provider<ChatModel> chatModelProvider,
      Provider<TripGateway> tripGatewayProvider,
      Provider<RideManager> rideManagerProvider,
      Provider<RideGateway> rideGatewayProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<PendingReviewReceipts> pendingReviewReceiptsProvider,
      Provider<UserStatusGateway> userStatusGatewayProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<InvitationManager> invitationManagerProvider) {
    return new ChatModule_ProvidesChatPresenterFactory(
        module,
        rideAppProvider,
        sessionManagerProvider,
        pubNubProxyProvider,
        chatModelProvider,
        tripGatewayProvider,
        rideManagerProvider,
        rideGatewayProvider,
        preferenceHelperProvider,
        pendingReviewReceiptsProvider,
        userStatusGatewayProvider,
        locationManagerProvider,
        invitationManagerProvider);
  }
}
