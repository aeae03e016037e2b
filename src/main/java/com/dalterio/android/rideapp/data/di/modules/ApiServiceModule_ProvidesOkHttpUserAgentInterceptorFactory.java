/*
 * Supplies the user-agent interceptor; the module method takes no inputs, so get() simply calls it
 * and returns a new UserAgentInterceptor each time, failing with NullPointerException if it were
 * null.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.network.interceptors.UserAgentInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiServiceModule_ProvidesOkHttpUserAgentInterceptorFactory
    implements Factory<UserAgentInterceptor> {
  private final ApiServiceModule module;

  public ApiServiceModule_ProvidesOkHttpUserAgentInterceptorFactory(ApiServiceModule module) {
    // This null check only runs with assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public UserAgentInterceptor get() {
    return Preconditions.checkNotNull(
        module.providesOkHttpUserAgentInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserAgentInterceptor> create(ApiServiceModule module) {
    return new ApiServiceModule_ProvidesOkHttpUserAgentInterceptorFactory(module);
  }
}
