package com.dalterio.android.rideapp.data.managers;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.location.LocationManager;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.data.events.ChatMessageEvent;
import com.dalterio.android.rideapp.data.models.chat.ChatModel;
import com.dalterio.android.rideapp.data.network.callbacks.ChannelHistoryCallback;
import com.dalterio.android.rideapp.data.network.clients.ChatClient;
import com.dalterio.android.rideapp.data.network.clients.StoredPubNub;
import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.data.network.gateway.TripGateway;
import com.dalterio.android.rideapp.ui.chat.ChatManager;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MessageProcessorTest {

    private final StoredPubNub pubnub = new StoredPubNub();
    /** What the processor asked of the chat: the method, and for refresh the messages and the bot message. */
    private final List<String> calls = new ArrayList<>();
    /**
     * A dynamic proxy stands in for ChatManager, so no chat screen is needed; every method call is
     * appended to calls and answers null.
     */
    private final ChatManager chat = (ChatManager) Proxy.newProxyInstance(ChatManager.class.getClassLoader(),
            new Class<?>[] {ChatManager.class}, (proxy, method, args) -> {
                // A refresh is recorded with the ids of its message list and the id of its second
                // argument, e.g. "refresh [q] q", so the test sees which history and which bot
                // message the processor passed.
                calls.add(method.getName().equals("refresh")
                        ? "refresh " + ids((List<?>) args[0]) + " " + (args[1] == null ? null : ((ChatMessage) args[1]).id)
                        : method.getName());
                return null;
            });
    private ChatClient client;
    private MessageProcessor processor;

    @Before
    public void setUp() throws Exception {
        // Signs a fresh user with a ride in; the returned client listens to channel 0, the bot
        // channel, until listen switches it.
        client = pubnub.signInAndConnect();
        TripGateway trips = Phone.component(TripGateway.class);
        CurrentLocationProvider location = new CurrentLocationProvider(Phone.app(), Phone.component(PreferenceHelper.class),
                (LocationManager) Phone.app().getSystemService(Context.LOCATION_SERVICE));
        // The location manager gets the same session and client as the processor, so ride and
        // location updates act on the signed-in user's ride.
        processor = new MessageProcessor(client, trips, new RideLocationManager(location, pubnub.session, client, trips),
                Phone.component(RideManager.class));
    }

    @Test
    public void eachTypeGoesToItsAction() throws Exception {
        StandInServer.Trip trip = new StandInServer.Trip();
        // The trip's ride and driver are the current user's, so the trip-started message below,
        // which names only trip.id, refers to a trip this user drives.
        trip.rideId = pubnub.session.getCurrentRide().id;
        trip.driverId = pubnub.session.getCurrentUserId();
        Phone.server().addTrip(trip);
        // The ride channel's history now holds one bot question, q, which the refresh rows below
        // expect to see.
        listen(1, "q", "input-radio", "{\"message\":\"Ready?\",\"options\":[{\"label\":\"Yes\",\"value\":\"yes\"}]}");

        // Message type to the single call it should cause; only input-radio refreshes the chat,
        // with the stored history [q] and q as the bot message.
        String[][] table = {
                {"address", "gotoAddressPickerActivity"},
                {"datetime-picker", "gotoDateTimePickerActivity"},
                {"driver-location", "updateTripDriverLocation"},
                {"passenger-pickup", "pickupTripPassenger"},
                {"eta-update", "updateTripEta"},
                {"trip-ended", "endTrip"},
                {"input-radio", "refresh [q] q"},
        };
        for (String[] row : table) {
            // Cleared per row so each assertion covers only the calls caused by that row's
            // message.
            calls.clear();
            process(1, row[0], "{\"message\":\"m\"}");
            assertEquals(row[0], "[" + row[1] + "]", calls.toString());
        }

        calls.clear();
        // trip-started is handled off the test thread, so the test waits for both calls; here
        // refresh gets no bot message.
        process(1, "trip-started", "{\"trip_id\":\"" + trip.id + "\"}");
        Phone.waitFor(() -> calls.size() == 2);
        assertEquals("[showTripMap, refresh [q] null]", calls.toString());
    }

    @Test
    public void scriptFinishedEndsOnboardingOnTheBotChannelOnly() throws Exception {
        listen(0, "hello", "text", "{\"message\":\"Hello\"}");
        // On channel 0 script-finished ends onboarding; once channel 1 is listened to, the same
        // type only refreshes the chat as a question would.
        process(0, "script-finished", "{\"message\":\"Done\"}");
        listen(1, "q", "input-radio", "{\"message\":\"Ready?\",\"options\":[{\"label\":\"Yes\",\"value\":\"yes\"}]}");
        process(1, "script-finished", "{\"message\":\"Done\"}");
        assertEquals("[finishOnboarding, refresh [q] q]", calls.toString());
    }

    @Test
    public void aResponseHidesTheOptionsOnceTheLastQuestionIsAnswered() throws Exception {
        listen(1, "q", "input-radio", "{\"message\":\"Ready?\",\"options\":[{\"label\":\"Yes\",\"value\":\"yes\"}]}");
        // With only the unanswered question q in history, a response causes no call at all.
        process(1, "response", "{\"message\":\"Other\"}");
        assertEquals("[]", calls.toString());

        // A stored user response with id q answers the question and the bot text t follows it, so
        // the next response finds no open question and the options are hidden.
        pubnub.store(client.getChannels().get(1), "q", "response", false, "{\"message\":\"Yes\"}");
        listen(1, "t", "text", "{\"message\":\"Noted\"}");
        process(1, "response", "{\"message\":\"Yes\"}");
        assertEquals("[hideMessageOptionButtons]", calls.toString());
    }

    /** Listens to the channel after adding a bot message to its history. */
    private void listen(int channel, String id, String type, String attributes) throws Exception {
        pubnub.store(client.getChannels().get(channel), id, type, true, attributes);
        client.setChannelToListen(channel);
        client.history(client.getChannels().get(channel), new ChannelHistoryCallback() {
            @Override
            public void onSuccess(int status, Set<ChatMessage> messages) {
            }

            @Override
            public void onError(int status, RideError error) {
            }
        });
    }

    private void process(int channel, String type, String attributes) throws Exception {
        // Every processed message has id "live" and a bot sender; the uuid is the type plus the
        // calls recorded so far, e.g. "address0" in the table loop, where calls is cleared before
        // each row.
        JSONObject json = new JSONObject().put("id", "live").put("type", type).put("uuid", type + calls.size())
                .put("sender", new JSONObject().put("id", "ridebot").put("bot", true)).put("attributes", new JSONObject(attributes));
        // The payload goes through ChatModel's parser, so the processor sees a ChatMessage as the
        // app itself would build it.
        ChatMessage message = Phone.component(ChatModel.class).unserializePayload(json);
        processor.process(new ChatMessageEvent(client.getChannels().get(channel), message), chat);
    }

    /**
     * Renders the ids in list order, e.g. "[q]".
     */
    private static String ids(List<?> messages) {
        List<String> ids = new ArrayList<>();
        for (Object message : messages) {
            ids.add(((ChatMessage) message).id);
        }
        return ids.toString();
    }
}
