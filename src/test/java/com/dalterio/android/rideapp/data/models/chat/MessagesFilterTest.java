/*
 * Checks that MessagesFilter applies each filter added to it and returns the remaining messages
 * sorted by timetoken, whatever order the set held them in.
 */
package com.dalterio.android.rideapp.data.models.chat;

import static org.junit.Assert.assertEquals;

import com.dalterio.android.rideapp.data.network.entities.pubnub.Attributes;
import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesFilterTest {

    @Test
    public void theChatShowsVisibleMessagesInTimeOrderWithoutBuildingCommute() {
        Set<ChatMessage> messages = new LinkedHashSet<>();
        // Insertion order differs from time order: "later" goes in first but has the highest
        // timetoken.
        messages.add(message("later", "text", "Later", 30));
        messages.add(message("first", "text", "First", 10));
        messages.add(message("address", "address", "Where?", 11));
        messages.add(message("silent-answer", "response", null, 12));
        messages.add(message("answer", "response", "Yes", 13));
        messages.add(message("finished", "script-finished", "All set", 14));
        messages.add(message("silent-finish", "script-finished", "", 15));
        messages.add(message("commute", "building-commute", "Building your commute", 16));
        messages.add(message("untyped", null, "?", 17));

        // The visible filter drops the address message, the response with no text, the
        // script-finished with empty text and the message with no type; text, a response with
        // text, a script-finished with text and building-commute stay.
        assertEquals("[first, answer, finished, commute, later]",
                ids(new MessagesFilter(messages).addFilter(new MessagesListWithVisibleFilter()).filter()));
        // Adding the second filter removes only the building-commute message.
        assertEquals("[first, answer, finished, later]", ids(new MessagesFilter(messages)
                .addFilter(new MessagesListWithVisibleFilter())
                .addFilter(new MessagesListWithoutBuildingCommuteFilter()).filter()));
    }

    private static ChatMessage message(String id, String type, String text, long second) {
        ChatMessage message = new ChatMessage();
        message.id = id;
        message.uuid = id;
        message.type = type;
        message.attributes = new Attributes();
        message.attributes.message = text;
        // Timetokens count in units of 10^-7 seconds, as PubNub's do; second 10 becomes
        // 15000000100000000.
        message.timetoken((1500000000L + second) * 10_000_000L);
        return message;
    }

    private static String ids(List<ChatMessage> messages) {
        List<String> ids = new ArrayList<>();
        for (ChatMessage message : messages) {
            ids.add(message.id);
        }
        return ids.toString();
    }
}
