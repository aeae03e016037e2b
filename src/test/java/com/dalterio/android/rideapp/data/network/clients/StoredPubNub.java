package com.dalterio.android.rideapp.data.network.clients;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.models.chat.ChatModel;
import com.pubnub.api.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInServer;

/**
 * A PubNubProxy for tests: history answers with the messages stored per channel, publishes are kept,
 * and the app's ChatClient is built over it for a newly signed-in user.
 */
public class StoredPubNub implements PubNubProxy {

    /**
     * Channel name to its stored entries, each {message, timetoken}, in store order.
     */
    public final Map<String, JSONArray> history = new HashMap<>();
    public final List<String> published = new ArrayList<>();
    /**
     * Counts every history request, including the client's retries.
     */
    public int historyCalls;
    public SessionManager session;
    /**
     * Each store raises this by 10000000, one second in PubNub's 10^-7-second units, so the first
     * stored message gets 15000000010000000 and each later one is a second later.
     */
    private long timetoken = 15000000000000000L;

    /** Signs a new user with a ride in; key 0 is the bot channel, 1 the ride, 2 notifications, 3 the gateway. */
    public ChatClient signInAndConnect() throws Exception {
        StandInServer server = Phone.server();
        // A random address per call makes every call create a new user, so tests do not share
        // rides or channels.
        String email = "pubnub-" + UUID.randomUUID() + "@example.com";
        server.addRide("Commute", server.addUser(email, "password1", "Stored"));
        Phone.signIn(email, "password1");
        session = Phone.component(SessionManager.class);
        // These keys are the channel indexes the client and the tests use with getChannels().get
        // and setChannelToListen.
        Map<Integer, String> channels = new HashMap<>();
        channels.put(0, session.getCurrentUserBotChannel());
        channels.put(1, session.getCurrentUserRideChannel());
        channels.put(2, session.getCurrentUserNotificationsChannel());
        channels.put(3, session.getCurrentUserGatewayChannel());
        return new ChatClient(channels, Phone.app(), this, session, Phone.component(ChatModel.class));
    }

    /** Adds a message to the channel's history (a later timetoken each time) and returns it. */
    public JSONObject store(String channel, String id, String type, boolean bot, String attributes) throws Exception {
        // The sender is either a bot with id ridebot or a non-bot with id someone, per the flag;
        // the uuid is random for each message.
        JSONObject message = new JSONObject().put("id", id).put("type", type).put("uuid", UUID.randomUUID().toString())
                .put("sender", new JSONObject().put("id", bot ? "ridebot" : "someone").put("bot", bot))
                .put("attributes", new JSONObject(attributes));
        history.computeIfAbsent(channel, c -> new JSONArray())
                .put(new JSONObject().put("message", message).put("timetoken", timetoken += 10000000));
        return message;
    }

    @Override
    public void history(String channel, boolean includeTimetoken, int max, Callback callback) {
        historyCalls++;
        // An unknown channel answers an empty history; includeTimetoken and max are ignored.
        JSONArray messages = history.containsKey(channel) ? history.get(channel) : new JSONArray();
        // The reply is the message array followed by two zeros, given synchronously on the
        // caller's thread.
        callback.successCallback(channel, new JSONArray().put(messages).put(0).put(0));
    }

    @Override
    public void publish(String channel, JSONObject payload, boolean storeInHistory, Callback callback) {
        // Kept as "channel payload" so tests can check the channel by prefix and parse the rest as
        // JSON.
        published.add(channel + " " + payload);
        // Success is reported at once, on the caller's thread.
        callback.successCallback(channel, new JSONArray().put(1).put("Sent").put("0"));
    }

    @Override
    public void subscribe(String[] channels, Callback callback) {
    }

    @Override
    public void unsubscribe(String[] channels) {
    }

    @Override
    public void enablePushNotificationsOnChannel(String channel, String registrationId) {
    }
}
