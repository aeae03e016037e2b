/*
 * Builds a new RiderStatusColor on each get call, taking the Context from the held provider at
 * that moment; the constructor and create only store the provider.
 */
package com.dalterio.android.rideapp.ui.billing;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RiderStatusColor_Factory implements Factory<RiderStatusColor> {
  private final Provider<Context> contextProvider;

  public RiderStatusColor_Factory(Provider<Context> contextProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public RiderStatusColor get() {  
    return new RiderStatusColor(contextProvider.get());
  }

  public static Factory<RiderStatusColor> create(Provider<Context> contextProvider) {  
    return new RiderStatusColor_Factory(contextProvider);
  }
}
