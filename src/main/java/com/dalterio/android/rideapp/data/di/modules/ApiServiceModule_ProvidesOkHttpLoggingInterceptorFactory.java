package com.dalterio.android.rideapp.data.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Each get() returns a new logging interceptor from the module, BODY-level in a debuggable build;
 * a null return is rejected below.
 */
public final class ApiServiceModule_ProvidesOkHttpLoggingInterceptorFactory
    implements Factory<HttpLoggingInterceptor> {
  private final ApiServiceModule module;

  public ApiServiceModule_ProvidesOkHttpLoggingInterceptorFactory(ApiServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return Preconditions.checkNotNull(
        module.providesOkHttpLoggingInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpLoggingInterceptor> create(ApiServiceModule module) {
    return new ApiServiceModule_ProvidesOkHttpLoggingInterceptorFactory(module);
  }
}
