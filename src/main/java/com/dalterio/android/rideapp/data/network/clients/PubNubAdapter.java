/*
 * Implements PubNubProxy by forwarding each call unchanged to a single PubNub client built from
 * the publish and subscribe keys. Callers then depend only on the interface.
 */
package com.dalterio.android.rideapp.data.network.clients;

import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;
import com.pubnub.api.PubnubException;

import org.json.JSONObject;

public class PubNubAdapter implements PubNubProxy {

  private final Pubnub pubnub;

  public PubNubAdapter(String publishKey, String subscribeKey) {
    this.pubnub = new Pubnub(publishKey, subscribeKey);
  }

  /**
   * Points the client at the origin and domain given by the settings.
   */
  public PubNubAdapter(String publishKey, String subscribeKey, String origin, String domain) {
    this(publishKey, subscribeKey);
    // Cache busting is turned off before the origin and domain from the settings are applied.
    pubnub.setCacheBusting(false);
    pubnub.setOrigin(origin);
    pubnub.setDomain(domain);
  }

  /**
   * A PubnubException is passed on to the caller, which ChatClient turns into an Rx onError.
   */
  @Override public void subscribe(String[] channelsToListen, Callback callback)
      throws PubnubException {
    pubnub.subscribe(channelsToListen, callback);
  }

  @Override public void unsubscribe(String[] channelsToListen) {
    pubnub.unsubscribe(channelsToListen);
  }

  /**
   * storeInHistory decides whether the published message is kept for later history requests.
   */
  @Override public void publish(String chatId, JSONObject payload, boolean storeInHistory, Callback callback) {
    pubnub.publish(chatId, payload, storeInHistory, callback);
  }

  @Override public void history(String channel, boolean includeTimetoken, int messagesMax, Callback callback) {
    pubnub.history(channel, includeTimetoken, messagesMax, callback);
  }

  @Override public void enablePushNotificationsOnChannel(String channel, String registrationId) {
    pubnub.enablePushNotificationsOnChannel(channel, registrationId);
  }
}
