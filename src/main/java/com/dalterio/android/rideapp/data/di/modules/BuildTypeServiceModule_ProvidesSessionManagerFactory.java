/*
 * Dagger factory for SessionManager that resolves three dependencies from stored providers and
 * feeds them to BuildTypeServiceModule.providesSessionManager. The constructor and create() only
 * record the module and the providers, so no dependency is touched at construction. The work
 * happens on each get() call, which runs the module method again and keeps no copy of the result.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.network.clients.CrashReporterClient;
import com.dalterio.android.rideapp.data.network.gateway.TokenGateway;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuildTypeServiceModule_ProvidesSessionManagerFactory
    implements Factory<SessionManager> {
  private final BuildTypeServiceModule module;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<CrashReporterClient> crashReporterClientProvider;

  private final Provider<TokenGateway> tokenGatewayProvider;

  public BuildTypeServiceModule_ProvidesSessionManagerFactory(
      BuildTypeServiceModule module,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<CrashReporterClient> crashReporterClientProvider,
      Provider<TokenGateway> tokenGatewayProvider) {
    // Assertions are checked only when enabled at runtime, so in normal runs a null provider is
    // accepted here and shows up as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert preferenceHelperProvider != null;
    this.preferenceHelperProvider = preferenceHelperProvider;
    assert crashReporterClientProvider != null;
    this.crashReporterClientProvider = crashReporterClientProvider;
    assert tokenGatewayProvider != null;
    this.tokenGatewayProvider = tokenGatewayProvider;
  }

  @Override
  public SessionManager get() {
    // Java evaluates arguments left to right, so the preference helper, then the crash reporter,
    // then the token gateway are requested in that order. This order follows the module method's
    // signature, not the SessionManager constructor.
    return Preconditions.checkNotNull(
        module.providesSessionManager(
            preferenceHelperProvider.get(),
            crashReporterClientProvider.get(),
            tokenGatewayProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SessionManager> create(
      BuildTypeServiceModule module,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<CrashReporterClient> crashReporterClientProvider,
      Provider<TokenGateway> tokenGatewayProvider) {
    return new BuildTypeServiceModule_ProvidesSessionManagerFactory(
        module, preferenceHelperProvider, crashReporterClientProvider, tokenGatewayProvider);
  }
}
