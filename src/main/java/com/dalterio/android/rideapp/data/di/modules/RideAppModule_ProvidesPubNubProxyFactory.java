/*
 * Supplies the PubNubProxy. get() resolves the publish key and then the subscribe key from two
 * String providers and passes them, in that order, to RideAppModule.providesPubNubProxy. Both
 * providers have the same type, so only the constructor's parameter order keeps the two keys
 * apart. Swapping the arguments would still compile and would hand each key to the wrong
 * parameter.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.network.clients.PubNubProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RideAppModule_ProvidesPubNubProxyFactory implements Factory<PubNubProxy> {
  private final RideAppModule module;

  private final Provider<String> pubnubPublishKeyProvider;

  private final Provider<String> pubnubSubscribeKeyProvider;

  public RideAppModule_ProvidesPubNubProxyFactory(
      RideAppModule module,
      Provider<String> pubnubPublishKeyProvider,
      Provider<String> pubnubSubscribeKeyProvider) {
    assert module != null;
    this.module = module;
    assert pubnubPublishKeyProvider != null;
    this.pubnubPublishKeyProvider = pubnubPublishKeyProvider;
    assert pubnubSubscribeKeyProvider != null;
    this.pubnubSubscribeKeyProvider = pubnubSubscribeKeyProvider;
  }

  @Override
  public PubNubProxy get() {
    // A null proxy from the module throws NullPointerException here with the message below.
    return Preconditions.checkNotNull(
        module.providesPubNubProxy(pubnubPublishKeyProvider.get(), pubnubSubscribeKeyProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PubNubProxy> create(
      RideAppModule module,
      Provider<String> pubnubPublishKeyProvider,
      Provider<String> pubnubSubscribeKeyProvider) {
    return new RideAppModule_ProvidesPubNubProxyFactory(
        module, pubnubPublishKeyProvider, pubnubSubscribeKeyProvider);
  }
}
