/*
 * Supplies the passenger receipt presenter. get() resolves the ReceiptsGateway provider and then
 * the AnalyticsManager provider, in that argument order, and passes both to
 * PresentersModule.providesPassengerReceiptPresenter. The factory holds no result of its own, so
 * each get() builds through the module again.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.managers.AnalyticsManager;
import com.dalterio.android.rideapp.data.network.gateway.ReceiptsGateway;
import com.dalterio.android.rideapp.ui.billing.receipts.PassengerReceiptContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresentersModule_ProvidesPassengerReceiptPresenterFactory
    implements Factory<PassengerReceiptContract.Presenter> {
  private final PresentersModule module;

  private final Provider<ReceiptsGateway> receiptsGatewayProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public PresentersModule_ProvidesPassengerReceiptPresenterFactory(
      PresentersModule module,
      Provider<ReceiptsGateway> receiptsGatewayProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    // Asserts are skipped unless assertions are enabled, so they guard against null providers only
    // during such runs.
    assert module != null;
    this.module = module;
    assert receiptsGatewayProvider != null;
    this.receiptsGatewayProvider = receiptsGatewayProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public PassengerReceiptContract.Presenter get() {
    // If the module method returns null, checkNotNull throws a NullPointerException carrying the
    // message below, so null never reaches the injection site.
    return Preconditions.checkNotNull(
        module.providesPassengerReceiptPresenter(
            receiptsGatewayProvider.get(), analyticsManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PassengerReceiptContract.Presenter> create(
      PresentersModule module,
      Provider<ReceiptsGateway> receiptsGatewayProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new PresentersModule_ProvidesPassengerReceiptPresenterFactory(
        module, receiptsGatewayProvider, analyticsManagerProvider);
  }
}
