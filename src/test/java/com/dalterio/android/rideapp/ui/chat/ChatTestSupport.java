package com.dalterio.android.rideapp.ui.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.R;

import java.util.List;
import java.util.UUID;

import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The chat's part for tests: a new user with a ride of their own, signed in through the app; ChatActivity
 * launched and connected; bot and server messages published on the chat's channels.
 */
public class ChatTestSupport {

    public static final String PASSWORD = "password1";
    public static final String BOT = "{\"id\":\"ridebot\",\"name\":\"RideBot\",\"bot\":true}";

    public final StandInServer server;
    public final StandInServer.User user;
    public final StandInServer.Ride ride;
    public ChatActivity activity;

    /** Adds the user (email must be unique) and the ride; launch() follows. */
    public ChatTestSupport(String email) throws Exception {
        server = Phone.server();
        user = server.addUser(email, PASSWORD, "Rider " + email);
        ride = server.addRide("Commute", user);
    }

    /** Signs in, seeds the history of the channel the chat will listen to, launches ChatActivity and waits for it to show. */
    public ChatActivity launch() throws Exception {
        Phone.signIn(user.email, PASSWORD);
        if (server.messages(listened()).isEmpty()) {
            bot(listened(), "text", "{\"message\":\"Hello " + user.name + "\"}");
        }
        activity = Phone.launch(new Intent(Phone.app(), ChatActivity.class));
        Phone.waitFor(() -> fragment().getChatAdapter().getItemCount() > 0);
        return activity;
    }

    /** The bot channel while the user is onboarding, else the ride channel. */
    public String listened() {
        return user.onboarding ? user.bot : ride.channel;
    }

    public ChatFragment fragment() {
        return (ChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.chat_layout_container);
    }

    /** Opens the settings sheet and taps the entry with that title (a string resource). */
    public void settings(int title) {
        fragment().getView().findViewById(R.id.chat_settings_image_view).performClick();
        Phone.idle();
        GridView sheet = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < sheet.getAdapter().getCount(); i++) {
            if (((MenuItem) sheet.getAdapter().getItem(i)).getTitle().toString().equals(activity.getString(title))) {
                sheet.performItemClick(null, i, sheet.getAdapter().getItemId(i));
            }
        }
        Phone.idle();
    }

    /** What Android does when an activity the chat started for a result finishes: the chat gets its result. */
    public void returnFrom(Activity started) {
        shadowOf(activity).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
        Phone.idle();
    }

    /** The first view of the type in the tree, or null. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Publishes a message from RideBot on the channel; attributes is a JSON object. Returns the message id. */
    public String bot(String channel, String type, String attributes) {
        String id = "bot-" + UUID.randomUUID();
        server.publish(channel, "{\"id\":\"" + id + "\",\"type\":\"" + type + "\",\"uuid\":\"" + UUID.randomUUID()
                + "\",\"sender\":" + BOT + ",\"attributes\":" + attributes + "}");
        return id;
    }

    /** Waits until a message containing the text comes on the channel after the first `after` ones, and returns its JSON. */
    public String awaitPublished(String channel, int after, String text) {
        String[] found = new String[1];
        Phone.waitFor(() -> {
            List<String> messages = server.messages(channel);
            for (int i = after; i < messages.size(); i++) {
                if (messages.get(i).contains(text)) {
                    found[0] = messages.get(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
