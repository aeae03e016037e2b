/*
 * Supplies the JSON mapper by calling the module with no dependencies; each get() returns a newly
 * configured ObjectMapper that ignores unknown fields and omits empty values.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiServiceModule_ProvidesJackson2ObjectMapperFactory
    implements Factory<ObjectMapper> {
  private final ApiServiceModule module;

  public ApiServiceModule_ProvidesJackson2ObjectMapperFactory(ApiServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ObjectMapper get() {
    // Null from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNull(
        module.providesJackson2ObjectMapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ObjectMapper> create(ApiServiceModule module) {
    return new ApiServiceModule_ProvidesJackson2ObjectMapperFactory(module);
  }
}
