package com.dalterio.android.rideapp.ui.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.ui.intro.IntroActivity;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The invite button, and support and sign out from the settings sheet. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {

    /** The text of the share chooser the chat started; it carries the invite link. */
    private static String shared(Activity activity) {
        // getNextStartedActivity takes the oldest started intent not yet read off the queue, so
        // each call consumes one chooser; the second call in the invite test therefore sees only
        // the chooser the bot option opened.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent as EXTRA_INTENT; unwrapping it checks what would
        // actually be shared, not just that a chooser appeared.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void inviteButtonSharesALinkToTheRide() throws Exception {
        ChatTestSupport chat = new ChatTestSupport("invite-button@example.com");
        chat.launch();

        ArrayList<View> invite = new ArrayList<>();
        // The invite button is matched by its content description, and only inside the avatars
        // row; the first match is the one tapped.
        chat.activity.findViewById(R.id.chat_avatars_linear_layout)
                .findViewsWithText(invite, chat.activity.getString(R.string.invite), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        invite.get(0).performClick();
        String text = shared(chat.activity);
        Uri link = Uri.parse(text.substring(text.indexOf("rideapp://")));
        assertEquals("invitation", link.getQueryParameter("path"));
        // params is a JSON object packed into one query parameter; getQueryParameter URL-decodes
        // it before JSONObject reads invite_code from it.
        assertEquals(chat.ride.inviteCode, new JSONObject(link.getQueryParameter("params")).getString("invite_code"));

        // A bot option whose action is share_invite_code is answered and opens the same chooser.
        int gateway = chat.server.messages(chat.user.gateway).size();
        // The gateway count taken just before is the start index for awaitPublished, so an older
        // gateway message cannot satisfy the wait for the answer.
        chat.bot(chat.ride.channel, "input-radio", "{\"message\":\"Invite your colleagues?\","
                + "\"options\":[{\"label\":\"Invite\",\"value\":\"yes\",\"action\":\"share_invite_code\"}]}");
        Phone.waitFor(() -> Phone.screen(chat.activity).contains("Invite your colleagues?"));
        ChatTestSupport.find(chat.activity.findViewById(R.id.chat_options_view), Button.class).performClick();
        // Equal text shows that the button and the bot option build the same link.
        assertEquals(text, shared(chat.activity));
        chat.awaitPublished(chat.user.gateway, gateway, "\"value\":\"yes\"");
    }

    @Test
    public void supportFromSettingsOpensAMailChooser() throws Exception {
        ChatTestSupport chat = new ChatTestSupport("settings-support@example.com");
        chat.launch();

        chat.settings(R.string.menu_support);
        Intent chooser = shadowOf(chat.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        // Exactly one recipient is expected, in the EXTRA_EMAIL array rather than in the mailto:
        // data, which stays bare.
        assertArrayEquals(new String[] {"help@support.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void signOutFromSettingsEndsTheSessionAndReturnsToIntro() throws Exception {
        ChatTestSupport chat = new ChatTestSupport("settings-signout@example.com");
        chat.launch();
        // The leave count is taken before signing out, so the wait below needs a new leave and
        // cannot pass on an old one.
        int leaves = chat.server.leaves(chat.ride.channel);

        chat.settings(R.string.menu_sign_out);
        // Sign-out has to drop the session component, invalidate the session, forget the current
        // ride and unbind every bound service connection before the intro screen is checked.
        assertNull(((RideApp) Phone.app()).getSessionComponent());
        assertFalse(Phone.component(SessionManager.class).isSessionValid());
        assertNull(Phone.component(SessionManager.class).getCurrentRide());
        assertTrue(shadowOf(Phone.app()).getBoundServiceConnections().isEmpty());
        // Leaving the ride channel is asynchronous, so it is waited for rather than asserted at
        // once.
        Phone.waitFor(() -> chat.server.leaves(chat.ride.channel) > leaves);
        assertTrue(Phone.next(chat.activity) instanceof IntroActivity);
    }
}
