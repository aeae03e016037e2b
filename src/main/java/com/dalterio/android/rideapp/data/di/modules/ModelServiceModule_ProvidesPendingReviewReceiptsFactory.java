/*
 * Supplies PendingReviewReceipts by handing a ReceiptsGateway and a PaymentMethodGateway to
 * ModelServiceModule.providesPendingReviewReceipts. The constructor keeps the module and both
 * providers. get() pulls one value from each provider in parameter order and calls the module,
 * throwing NullPointerException if the result is null. No instance is kept between calls.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.models.billing.receipts.PendingReviewReceipts;
import com.dalterio.android.rideapp.data.network.gateway.PaymentMethodGateway;
import com.dalterio.android.rideapp.data.network.gateway.ReceiptsGateway;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelServiceModule_ProvidesPendingReviewReceiptsFactory implements Factory<PendingReviewReceipts> {
  private final ModelServiceModule module;
  private final Provider<ReceiptsGateway> receiptsGatewayProvider;
  private final Provider<PaymentMethodGateway> paymentMethodGatewayProvider;

  /**
   * Only stores references; building anything is deferred until get().
   */
  public ModelServiceModule_ProvidesPendingReviewReceiptsFactory(ModelServiceModule module,
      Provider<ReceiptsGateway> receiptsGatewayProvider,
      Provider<PaymentMethodGateway> paymentMethodGatewayProvider) {
    assert module != null;
    this.module = module;
    assert receiptsGatewayProvider != null;
    this.receiptsGatewayProvider = receiptsGatewayProvider;
    assert paymentMethodGatewayProvider != null;
    this.paymentMethodGatewayProvider = paymentMethodGatewayProvider;
  }

  @Override
  public PendingReviewReceipts get() {
    return Preconditions.checkNotNull(
        module.providesPendingReviewReceipts(
            receiptsGatewayProvider.get(), paymentMethodGatewayProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut for the constructor, returned through the Factory interface.
   */
  public static Factory<PendingReviewReceipts> create(ModelServiceModule module,
      Provider<ReceiptsGateway> receiptsGatewayProvider,
      Provider<PaymentMethodGateway> paymentMethodGatewayProvider) {
    return new ModelServiceModule_ProvidesPendingReviewReceiptsFactory(module, receiptsGatewayProvider, paymentMethodGatewayProvider);
  }
}
