/*
 * Supplies the current user by calling SessionModule.provideCurrentUser on each get(). It returns
 * whatever the module's currentUser field holds at that moment.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.network.entities.api.UserEntity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionModule_ProvideCurrentUserFactory implements Factory<UserEntity> {
  private final SessionModule module;

  public SessionModule_ProvideCurrentUserFactory(SessionModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserEntity get() {
    // A session module created with a null user makes this throw NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.provideCurrentUser(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserEntity> create(SessionModule module) {
    return new SessionModule_ProvideCurrentUserFactory(module);
  }
}
