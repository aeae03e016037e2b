/*
 * Narrow view of the PubNub client used to subscribe, publish, unsubscribe, read history and
 * register push tokens, so another implementation can replace the live client.
 */
package com.dalterio.android.rideapp.data.network.clients;

import com.pubnub.api.Callback;
import com.pubnub.api.PubnubException;

import org.json.JSONObject;

public interface PubNubProxy {
    /**
     * The only method declared to throw a PubnubException.
     */
    void subscribe(String[] channels, Callback subscribeCallback) throws PubnubException;
    void publish(String chatId, JSONObject payload, boolean storeInHistory, Callback callback);
    void unsubscribe(String[] channelsToListen);
    void history(String channel, boolean includeTimetoken, int pubnubMessagesMax, Callback callback);
    void enablePushNotificationsOnChannel(String channel, String registrationId);
}
