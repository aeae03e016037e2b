/*
 * Supplies ChatModel by passing a SessionManager and an ObjectMapper, each taken from its own
 * provider, to ModelServiceModule.providesChatModel. get() builds a new ChatModel on every call
 * and turns a null result into a NullPointerException.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.models.chat.ChatModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelServiceModule_ProvidesChatModelFactory implements Factory<ChatModel> {
  private final ModelServiceModule module;
  private final Provider<SessionManager> sessionManagerProvider;
  private final Provider<ObjectMapper> objectMapperProvider;

  /**
   * Both providers and the module are stored unchanged; the asserts guard against null only when
   * assertions are enabled.
   */
  public ModelServiceModule_ProvidesChatModelFactory(ModelServiceModule module,
      Provider<SessionManager> sessionManagerProvider, Provider<ObjectMapper> objectMapperProvider) {
    assert module != null;
    this.module = module;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  /**
   * The SessionManager is requested before the ObjectMapper, following the argument order of the
   * module method.
   */
  @Override
  public ChatModel get() {
    return Preconditions.checkNotNull(
        module.providesChatModel(
            sessionManagerProvider.get(), objectMapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChatModel> create(ModelServiceModule module,
      Provider<SessionManager> sessionManagerProvider, Provider<ObjectMapper> objectMapperProvider) {
    return new ModelServiceModule_ProvidesChatModelFactory(module, sessionManagerProvider, objectMapperProvider);
  }
}
