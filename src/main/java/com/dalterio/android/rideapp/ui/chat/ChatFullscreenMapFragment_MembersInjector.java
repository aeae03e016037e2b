/*
 * A Dagger members injector that fills ChatFullscreenMapFragment's picasso and tripGateway fields
 * from their providers. injectMembers sets both fields in one call, while the static helpers each
 * set a single field. This is how the fragment's onCreate gets its dependencies.
 */
package com.dalterio.android.rideapp.ui.chat;

import com.dalterio.android.rideapp.data.network.gateway.TripGateway;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatFullscreenMapFragment_MembersInjector
    implements MembersInjector<ChatFullscreenMapFragment> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<TripGateway> tripGatewayProvider;

  public ChatFullscreenMapFragment_MembersInjector(
      Provider<Picasso> picassoProvider, Provider<TripGateway> tripGatewayProvider) {
    // The assert only runs when JVM assertions are enabled, so normally a null provider fails
    // later, when get is called.
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert tripGatewayProvider != null;
    this.tripGatewayProvider = tripGatewayProvider;
  }

  public static MembersInjector<ChatFullscreenMapFragment> create(
      Provider<Picasso> picassoProvider, Provider<TripGateway> tripGatewayProvider) {
    return new ChatFullscreenMapFragment_MembersInjector(picassoProvider, tripGatewayProvider);
  }

  @Override
  public void injectMembers(ChatFullscreenMapFragment instance) {
    // A null target fails right away with a clear message, before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.picasso = picassoProvider.get();
    instance.tripGateway = tripGatewayProvider.get();
  }

  public static void injectPicasso(
      ChatFullscreenMapFragment instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }

  public static void injectTripGateway(
      ChatFullscreenMapFragment instance, Provider<TripGateway> tripGatewayProvider) {
    instance.tripGateway = tripGatewayProvider.get();
  }
}
