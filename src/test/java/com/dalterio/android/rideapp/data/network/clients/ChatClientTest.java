/*
 * Exercises ChatClient over StoredPubNub: which channel's history it keeps, where sendMessage
 * publishes, how an empty history is retried, and reading messages while another thread loads
 * them. Channel keys are 0 bot, 1 ride and 3 gateway, as signInAndConnect maps them, and published
 * entries are "channel payload" strings.
 */
package com.dalterio.android.rideapp.data.network.clients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalterio.android.rideapp.data.network.callbacks.ChannelHistoryCallback;
import com.dalterio.android.rideapp.data.network.callbacks.PublishMessageCallback;
import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatClientTest {

    private final StoredPubNub pubnub = new StoredPubNub();
    private final List<String> results = new ArrayList<>();

    @Test
    public void theListenedChannelKeepsTheMessagesAndTakesTheTexts() throws Exception {
        ChatClient client = pubnub.signInAndConnect();
        String bot = client.getChannels().get(0), ride = client.getChannels().get(1), gateway = client.getChannels().get(3);
        pubnub.store(bot, "hello", "text", true, "{\"message\":\"Hello\"}");
        pubnub.store(ride, "when", "input-text", true, "{\"message\":\"When do you leave?\"}");

        // Both histories are loaded, but the client listens to the bot channel at first, so only
        // hello is kept.
        client.history(bot, historyCallback());
        client.history(ride, historyCallback());
        assertTrue(client.isBotChannelActive());
        assertEquals("[hello]", ids(client.getChannelMessages()));
        client.sendMessage("Hi", new PublishMessageCallback());
        // Plain text sent while on the bot channel is published to the bot channel itself.
        assertTrue(pubnub.published.get(0).startsWith(bot + " "));

        // Switching to the ride channel empties the kept messages until that channel's history is
        // read again.
        client.setChannelToListen(1);
        assertFalse(client.isBotChannelActive());
        assertEquals("[]", ids(client.getChannelMessages()));
        client.history(ride, historyCallback());
        assertEquals("[when]", ids(client.getChannelMessages()));
        // A text answers the bot's text question: a response on the gateway.
        client.sendMessage("At 8", new PublishMessageCallback());
        // Strips the channel name and the space after it, leaving the JSON payload.
        JSONObject answer = new JSONObject(pubnub.published.get(1).substring(gateway.length() + 1));
        assertTrue(pubnub.published.get(1).startsWith(gateway + " "));
        assertEquals("when", answer.getString("id"));
        assertEquals("At 8", answer.getJSONObject("attributes").getString("value"));
    }

    @Test
    public void anEmptyHistoryIsAskedAgainThreeTimesThenFails() throws Exception {
        ChatClient client = pubnub.signInAndConnect();
        // Nothing is stored for the ride channel, so every history call answers an empty list; 4
        // calls means the first plus three retries, after which onError gets the ERROR status
        // once.
        client.history(client.getChannels().get(1), historyCallback());
        assertEquals(4, pubnub.historyCalls);
        assertEquals("[error " + ChatClient.ChannelStatus.ERROR + "]", results.toString());
    }

    @Test
    public void messagesArrivingOnAnotherThreadCanBeReadMeanwhile() throws Exception {
        ChatClient client = pubnub.signInAndConnect();
        String bot = client.getChannels().get(0);
        // 2000 messages make the load last long enough for the reads below to overlap it.
        for (int i = 0; i < 2000; i++) {
            pubnub.store(bot, "m" + i, "text", true, "{\"message\":\"Hi\"}");
        }
        Thread arrivals = new Thread(() -> client.history(bot, historyCallback()));
        arrivals.start();
        // Reads the kept messages over and over while the other thread fills them; a read failing
        // mid-load would throw here and end the test.
        while (arrivals.isAlive()) {
            client.getChannelMessages();
        }
        // join also makes the other thread's writes to results visible before the checks.
        arrivals.join();
        assertEquals("[success " + ChatClient.ChannelStatus.SUCCEEDED + "]", results.toString());
        assertEquals(2000, client.getChannelMessages().size());
    }

    /**
     * Records each outcome as "success <status>" or "error <status>" in results.
     */
    private ChannelHistoryCallback historyCallback() {
        return new ChannelHistoryCallback() {
            @Override
            public void onSuccess(int status, Set<ChatMessage> messages) {
                results.add("success " + status);
            }

            @Override
            public void onError(int status, RideError error) {
                results.add("error " + status);
            }
        };
    }

    private static String ids(Set<ChatMessage> messages) {
        List<String> ids = new ArrayList<>();
        for (ChatMessage message : messages) {
            ids.add(message.id);
        }
        return ids.toString();
    }
}
