/*
 * Exercises the chat against the test server. Connecting shows the history and enables the input.
 * Blank text is dropped and plain text goes to the ride channel, while text addressed to @ridebot
 * and answers to bot options go to the user's gateway channel. A rider update redraws the avatar
 * row, and an onboarding user sees the bot channel until a script-finished message moves the chat
 * to the ride's history. One test calls DateUtils.toChatFormat directly with a fixed now and time
 * zone.
 */
package com.dalterio.android.rideapp.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.utils.DateUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void connectsShowsHistoryAndPublishesTextAndOptions() throws Exception {
        ChatTestSupport chat = new ChatTestSupport("chat-connect@example.com");
        ChatActivity activity = chat.launch();

        // The banners ran up to "loading" and the history's success hid them and turned the input on.
        TextView banner = activity.findViewById(R.id.chat_status_message);
        // The banner keeps the text of the last status it reached, loading, while its container is
        // INVISIBLE rather than GONE, so it still takes up its space.
        assertEquals(activity.getString(R.string.chat_status_loading), banner.getText().toString());
        assertEquals(View.INVISIBLE, ((View) banner.getParent()).getVisibility());
        assertTrue(Phone.screen(activity).contains("Hello " + chat.user.name));

        EditText input = activity.findViewById(R.id.chat_edittext_message);
        assertTrue(input.isEnabled());
        // The counts before sending are start indices for awaitPublished and the base for the
        // count check that follows.
        int ride = chat.server.messages(chat.ride.channel).size();
        int gateway = chat.server.messages(chat.user.gateway).size();
        // Three spaces are sent through the keyboard's send action; the count check after the real
        // send proves that nothing was published for them.
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        input.setText("Leaving at 8");
        activity.findViewById(R.id.chat_button_send).performClick();
        // The typed text reaches the ride channel as a message of type user-text.
        JSONObject text = new JSONObject(chat.awaitPublished(chat.ride.channel, ride, "Leaving at 8"));
        assertEquals("user-text", text.getString("type"));
        // The blank text before it was never sent.
        assertEquals(ride + 1, chat.server.messages(chat.ride.channel).size());

        // Text that starts with @ridebot is published on the gateway channel, not on the ride
        // channel.
        input.setText("@ridebot when do we leave?");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        chat.awaitPublished(chat.user.gateway, gateway, "@ridebot when do we leave?");

        // The returned message id is what the user's answer must reference.
        String id = chat.bot(chat.ride.channel, "input-radio",
                "{\"message\":\"Do you drive?\",\"options\":[{\"label\":\"I drive\",\"value\":\"driver\"}]}");
        Phone.waitFor(() -> Phone.screen(activity).contains("I drive"));
        ChatTestSupport.find(activity.findViewById(R.id.chat_options_view), android.widget.Button.class).performClick();
        // This waits for the first gateway message after the earlier index that contains a
        // response key.
        JSONObject answer = new JSONObject(chat.awaitPublished(chat.user.gateway, gateway, "\"response\""));
        assertEquals(id, answer.getString("id"));
        assertEquals("I drive", answer.getJSONObject("attributes").getString("message"));
        assertEquals("driver", answer.getJSONObject("attributes").getString("value"));
    }

    @Test
    public void messageTimesNameTheLocalDayAndGiveOlderYearsTheirDate() {
        TimeZone zone = TimeZone.getTimeZone("America/Los_Angeles");
        Calendar now = Calendar.getInstance(zone);
        // Calendar.set leaves seconds and milliseconds as getInstance read them; the comparisons
        // below depend only on the day and the year.
        now.set(2024, Calendar.MARCH, 14, 12, 0);
        Calendar sent = Calendar.getInstance(zone);
        // Monday night here is Tuesday in UTC.
        sent.set(2024, Calendar.MARCH, 11, 23, 30);
        // The message was sent three days before now, late in the evening in Los Angeles, when it
        // is already the next day in UTC; expecting Monday shows the day is taken from the given
        // zone's calendar.
        assertTrue(DateUtils.toChatFormat(sent.getTime(), now, Calendar.getInstance(zone)).startsWith("Monday "));
        // A time from an earlier year starts with the default locale's date format instead of a
        // weekday name.
        sent.set(2023, Calendar.JUNE, 1, 12, 0);
        assertTrue(DateUtils.toChatFormat(sent.getTime(), now, Calendar.getInstance(zone))
                .startsWith(DateFormat.getDateInstance().format(sent.getTime())));
    }

    @Test
    public void riderUpdateRedrawsTheAvatarsInPlace() throws Exception {
        ChatTestSupport chat = new ChatTestSupport("chat-riders@example.com");
        ChatActivity activity = chat.launch();
        ViewGroup avatars = activity.findViewById(R.id.chat_avatars_linear_layout);
        // The two children are one avatar for the single rider plus the invite button.
        assertEquals(2, avatars.getChildCount());

        // The text message after the update is waited for, which gives the earlier update time to
        // be handled before the children are counted again.
        chat.bot(chat.ride.channel, "update-user", "{\"id\":\"" + chat.user.id + "\",\"name\":\"Renamed\"}");
        chat.bot(chat.ride.channel, "text", "{\"message\":\"Riders updated\"}");
        Phone.waitFor(() -> Phone.screen(activity).contains("Riders updated"));
        // One avatar for the only rider, then the invite button.
        assertEquals(2, avatars.getChildCount());
    }

    @Test
    public void onboardingListensToTheBotChannelUntilTheScriptIsFinished() throws Exception {
        ChatTestSupport chat = new ChatTestSupport("chat-onboarding@example.com");
        // This is set before launch so that listened() picks the bot channel, where launch seeds
        // the greeting; the ride-channel message published next must not show yet.
        chat.user.onboarding = true;
        chat.bot(chat.ride.channel, "text", "{\"message\":\"Welcome to the ride\"}");
        ChatActivity activity = chat.launch();
        assertTrue(Phone.screen(activity).contains("Hello " + chat.user.name));
        assertTrue(!Phone.screen(activity).contains("Welcome to the ride"));

        // script-finished on the user's bot channel switches the chat to the ride channel, whose
        // message replaces the greeting.
        chat.bot(chat.user.bot, "script-finished", "{\"message\":\"You are all set\"}");
        Phone.waitFor(() -> Phone.screen(activity).contains("Welcome to the ride"));
        assertTrue(!Phone.screen(activity).contains("Hello " + chat.user.name));
    }
}
