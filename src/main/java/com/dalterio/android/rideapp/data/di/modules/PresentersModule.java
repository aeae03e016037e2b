/*
 * Binds the presenter interfaces of the driver and passenger receipt screens to concrete presenter
 * classes, both built from a ReceiptsGateway and an AnalyticsManager. Injection sites ask for
 * DriverReceiptContract.Presenter or PassengerReceiptContract.Presenter and receive
 * DriverReceiptPresenter or PassengerReceiptPresenter. Both bindings are @Singleton, so each
 * presenter is one shared instance per component.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.managers.AnalyticsManager;
import com.dalterio.android.rideapp.data.network.gateway.ReceiptsGateway;
import com.dalterio.android.rideapp.ui.billing.receipts.DriverReceiptContract;
import com.dalterio.android.rideapp.ui.billing.receipts.DriverReceiptPresenter;
import com.dalterio.android.rideapp.ui.billing.receipts.PassengerReceiptContract;
import com.dalterio.android.rideapp.ui.billing.receipts.PassengerReceiptPresenter;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class PresentersModule {

    /**
     * The return type is the contract interface, so callers cannot reach
     * DriverReceiptPresenter-specific members without a cast.
     */
    @Provides
    @Singleton
    public DriverReceiptContract.Presenter providesDriverReceiptPresenter(ReceiptsGateway receiptsGateway,
                                                                          AnalyticsManager analytics) {
        return new DriverReceiptPresenter(receiptsGateway, analytics);
    }

    /**
     * Receives the same ReceiptsGateway and AnalyticsManager bindings as the driver presenter, so
     * the two presenters share those objects within one component.
     */
    @Provides @Singleton
    public PassengerReceiptContract.Presenter providesPassengerReceiptPresenter(ReceiptsGateway receiptsGateway,
                                                                                AnalyticsManager analyticsManager) {
        return new PassengerReceiptPresenter(receiptsGateway, analyticsManager);
    }
}
