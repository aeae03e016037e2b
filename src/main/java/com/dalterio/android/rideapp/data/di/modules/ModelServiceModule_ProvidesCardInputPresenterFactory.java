/*
 * Supplies CardInputPresenter by calling ModelServiceModule.providesCardInputPresenter with values
 * drawn from three providers: StripeManager, PaymentMethodGateway and AccountManager. get()
 * requests those dependencies afresh on every call and builds a new presenter each time. It throws
 * a NullPointerException if the module returns null. create wraps the constructor for callers that
 * want the Factory type.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.managers.AccountManager;
import com.dalterio.android.rideapp.data.managers.StripeManager;
import com.dalterio.android.rideapp.data.network.gateway.PaymentMethodGateway;
import com.dalterio.android.rideapp.ui.billing.card.CardInputPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelServiceModule_ProvidesCardInputPresenterFactory implements Factory<CardInputPresenter> {
  private final ModelServiceModule module;
  private final Provider<StripeManager> stripeManagerProvider;
  private final Provider<PaymentMethodGateway> paymentMethodGatewayProvider;
  private final Provider<AccountManager> accountManagerProvider;

  /**
   * The constructor only records its arguments; no dependency is requested until get() runs.
   */
  public ModelServiceModule_ProvidesCardInputPresenterFactory(ModelServiceModule module,
      Provider<StripeManager> stripeManagerProvider,
      Provider<PaymentMethodGateway> paymentMethodGatewayProvider,
      Provider<AccountManager> accountManagerProvider) {
    // Null checks happen only with assertions enabled; otherwise a null provider fails later,
    // inside get().
    assert module != null;
    this.module = module;
    assert stripeManagerProvider != null;
    this.stripeManagerProvider = stripeManagerProvider;
    assert paymentMethodGatewayProvider != null;
    this.paymentMethodGatewayProvider = paymentMethodGatewayProvider;
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
  }

  /**
   * The dependencies are requested in the order stripe, payment method, account. Any provider that
   * throws stops the build before the module method is reached.
   */
  @Override
  public CardInputPresenter get() {
    return Preconditions.checkNotNull(
        module.providesCardInputPresenter(
            stripeManagerProvider.get(), paymentMethodGatewayProvider.get(), accountManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CardInputPresenter> create(ModelServiceModule module,
      Provider<StripeManager> stripeManagerProvider,
      Provider<PaymentMethodGateway> paymentMethodGatewayProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new ModelServiceModule_ProvidesCardInputPresenterFactory(module, stripeManagerProvider, paymentMethodGatewayProvider, accountManagerProvider);
  }
}
