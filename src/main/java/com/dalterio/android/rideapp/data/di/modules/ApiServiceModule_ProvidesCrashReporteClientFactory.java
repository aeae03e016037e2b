/*
 * Supplies the crash reporter client; the module method needs no dependencies, so get() just calls
 * it and each call yields a new CrashlyticsReporterClient.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.network.clients.CrashReporterClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiServiceModule_ProvidesCrashReporteClientFactory
    implements Factory<CrashReporterClient> {
  private final ApiServiceModule module;

  public ApiServiceModule_ProvidesCrashReporteClientFactory(ApiServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CrashReporterClient get() {
    // A null return is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.providesCrashReporteClient(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CrashReporterClient> create(ApiServiceModule module) {
    return new ApiServiceModule_ProvidesCrashReporteClientFactory(module);
  }
}
