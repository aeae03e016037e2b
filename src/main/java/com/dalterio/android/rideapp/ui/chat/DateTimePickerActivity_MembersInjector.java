/*
 * Fills DateTimePickerActivity's rideManager and rideGateway fields from two Dagger providers.
 * injectMembers calls get on each provider every time it runs, so what each field receives depends
 * on that provider's scoping.
 */
package com.dalterio.android.rideapp.ui.chat;

import com.dalterio.android.rideapp.data.managers.RideManager;
import com.dalterio.android.rideapp.data.network.gateway.RideGateway;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DateTimePickerActivity_MembersInjector implements MembersInjector<DateTimePickerActivity> {
  private final Provider<RideManager> rideManagerProvider;
  private final Provider<RideGateway> rideGatewayProvider;

  /**
   * The asserts only run when assertions are enabled; otherwise null providers are stored without
   * complaint.
   */
  public DateTimePickerActivity_MembersInjector(Provider<RideManager> rideManagerProvider, Provider<RideGateway> rideGatewayProvider) {  
    assert rideManagerProvider != null;
    this.rideManagerProvider = rideManagerProvider;
    assert rideGatewayProvider != null;
    this.rideGatewayProvider = rideGatewayProvider;
  }

  public static MembersInjector<DateTimePickerActivity> create(Provider<RideManager> rideManagerProvider, Provider<RideGateway> rideGatewayProvider) {  
      return new DateTimePickerActivity_MembersInjector(rideManagerProvider, rideGatewayProvider);
  }

  @Override
  public void injectMembers(DateTimePickerActivity instance) {  
    // A null activity fails fast here, before either provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    instance.rideManager = rideManagerProvider.get();
    instance.rideGateway = rideGatewayProvider.get();
  }

  /**
   * Sets a single field and does no null check, unlike injectMembers.
   */
  public static void injectRideManager(DateTimePickerActivity instance, Provider<RideManager> rideManagerProvider) {  
    instance.rideManager = rideManagerProvider.get();
  }

  public static void injectRideGateway(DateTimePickerActivity instance, Provider<RideGateway> rideGatewayProvider) {  
    instance.rideGateway = rideGatewayProvider.get();
  }
}
