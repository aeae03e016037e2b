/*
 * Sets the fragment's picasso and presenter fields from Dagger providers, taking a fresh get()
 * from each provider every time a fragment is injected. The static inject methods set one field
 * each, while injectMembers sets both and rejects a null fragment with a NullPointerException.
 */
package com.dalterio.android.rideapp.ui.billing.receipts;

import com.dalterio.android.rideapp.ui.chat.ChatContract;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReceiptsSentFragment_MembersInjector implements MembersInjector<ReceiptsSentFragment> {
  private final Provider<Picasso> picassoProvider;        private final Provider<ChatContract.Presenter> presenterProvider;    public ReceiptsSentFragment_MembersInjector(Provider<Picasso> picassoProvider, Provider<ChatContract.Presenter> presenterProvider) {  
    // These asserts only check for null providers when assertions are enabled at runtime;
    // otherwise a null provider fails later inside injectMembers.
    assert picassoProvider != null;  
    this.picassoProvider = picassoProvider;
    assert presenterProvider != null;  
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ReceiptsSentFragment> create(Provider<Picasso> picassoProvider, Provider<ChatContract.Presenter> presenterProvider) {  return new ReceiptsSentFragment_MembersInjector(picassoProvider, presenterProvider);
  }

  @Override
  public void injectMembers(ReceiptsSentFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Picasso is set before presenter; the fragment needs both before onCreateView and onPause
    // run.
    instance.picasso = picassoProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static void injectPicasso(ReceiptsSentFragment instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }

  public static void injectPresenter(ReceiptsSentFragment instance, Provider<ChatContract.Presenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
