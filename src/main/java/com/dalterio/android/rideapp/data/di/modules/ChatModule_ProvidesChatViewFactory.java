/*
 * Dagger factory that answers each request for ChatContract.View by returning the view stored in
 * ChatModule.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.ui.chat.ChatContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChatModule_ProvidesChatViewFactory implements Factory<ChatContract.View> {
  private final ChatModule module;

  public ChatModule_ProvidesChatViewFactory(ChatModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ChatContract.View get() {
    // The module returns the object given to its constructor, so every call yields that same view,
    // and a module built with null makes this throw.
    return Preconditions.checkNotNull(
        module.providesChatView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChatContract.View> create(ChatModule module) {
    return new ChatModule_ProvidesChatViewFactory(module);
  }
}
