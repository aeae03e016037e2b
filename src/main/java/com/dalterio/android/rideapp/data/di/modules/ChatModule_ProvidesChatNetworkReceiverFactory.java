/*
 * Dagger factory for ChatNetworkBroadcastReceiver that hands each get() to
 * ChatModule.providesChatNetworkReceiver. That method takes no dependencies, so only the module
 * reference is needed.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.broadcastreceivers.ChatNetworkBroadcastReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChatModule_ProvidesChatNetworkReceiverFactory
    implements Factory<ChatNetworkBroadcastReceiver> {
  private final ChatModule module;

  public ChatModule_ProvidesChatNetworkReceiverFactory(ChatModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ChatNetworkBroadcastReceiver get() {
    // Each call makes a new receiver through the module; a null return would throw a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesChatNetworkReceiver(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChatNetworkBroadcastReceiver> create(ChatModule module) {
    return new ChatModule_ProvidesChatNetworkReceiverFactory(module);
  }
}
