/*
 * Connectivity broadcast receiver that passes a single boolean to one optional listener. Each
 * broadcast makes it query NetworkUtil for the current state rather than reading the intent, so
 * the listener gets the state at the time of delivery.
 */
package com.dalterio.android.rideapp.data.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalterio.android.rideapp.utils.NetworkUtil;

/**
 * Registered for connectivity changes; tells its listener whether the network is now available.
 */
public class ChatNetworkBroadcastReceiver extends BroadcastReceiver {

  public interface ChatNetworkBroadcastReceiverListener {
    void isNetworkAvailable(boolean isNetworkAvailable);
  }

  /**
   * Null until setListener is called. Setting it to null silences the receiver without
   * unregistering it.
   */
  private ChatNetworkBroadcastReceiverListener listener;

  public void setListener(ChatNetworkBroadcastReceiverListener listener) {
    this.listener = listener;
  }

  /**
   * Broadcasts that arrive while no listener is set are dropped and not replayed later.
   */
  @Override public void onReceive(Context context, Intent intent) {
    if (listener != null) {
      listener.isNetworkAvailable(NetworkUtil.isConnected(context));
    }
  }
}
