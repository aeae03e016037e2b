/*
 * Supplies the driver receipt presenter. get() pulls one ReceiptsGateway and one AnalyticsManager
 * from the stored providers and hands them to PresentersModule.providesDriverReceiptPresenter. The
 * constructor and create() only store the module and the two providers, so nothing is built until
 * get() runs. Each get() call asks the module again.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.managers.AnalyticsManager;
import com.dalterio.android.rideapp.data.network.gateway.ReceiptsGateway;
import com.dalterio.android.rideapp.ui.billing.receipts.DriverReceiptContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresentersModule_ProvidesDriverReceiptPresenterFactory
    implements Factory<DriverReceiptContract.Presenter> {
  private final PresentersModule module;

  private final Provider<ReceiptsGateway> receiptsGatewayProvider;

  private final Provider<AnalyticsManager> analyticsProvider;

  public PresentersModule_ProvidesDriverReceiptPresenterFactory(
      PresentersModule module,
      Provider<ReceiptsGateway> receiptsGatewayProvider,
      Provider<AnalyticsManager> analyticsProvider) {
    // These assert checks run only when Java assertions are enabled. Otherwise a null argument is
    // stored and surfaces as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert receiptsGatewayProvider != null;
    this.receiptsGatewayProvider = receiptsGatewayProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public DriverReceiptContract.Presenter get() {
    return Preconditions.checkNotNull(
        module.providesDriverReceiptPresenter(receiptsGatewayProvider.get(), analyticsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DriverReceiptContract.Presenter> create(
      PresentersModule module,
      Provider<ReceiptsGateway> receiptsGatewayProvider,
      Provider<AnalyticsManager> analyticsProvider) {
    return new PresentersModule_ProvidesDriverReceiptPresenterFactory(
        module, receiptsGatewayProvider, analyticsProvider);
  }
}
