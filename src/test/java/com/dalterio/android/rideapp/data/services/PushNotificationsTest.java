package com.dalterio.android.rideapp.data.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.ui.chat.ChatActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    private static Activity start() throws Exception {
        // Starts the app the way the launcher does, from the package's launch intent.
        return Phone.launch(Phone.app().getPackageManager().getLaunchIntentForPackage(Phone.app().getPackageName()));
    }

    @Test
    public void startRegistersTokenWithServerAndChatEnablesPushOnRideChannel() throws Exception {
        StandInServer server = Phone.server();
        StandInServer.Ride ride = server.addRide("Push Commute", server.addUser("gcm-reg@example.com", "password1", "Reg"));
        Phone.signIn("gcm-reg@example.com", "password1");

        Activity splash = start();
        // Registration runs in the background, so the test waits until the server has a token,
        // then checks it holds exactly the token saved in the app's preferences.
        Phone.waitFor(() -> !server.user("gcm-reg@example.com").notificationTokens.isEmpty());
        String token = Phone.app().getSharedPreferences(GcmRegistrationIntentService.PREF_GCM, Context.MODE_PRIVATE)
                .getString("gcmRegisteredToken", null);
        assertEquals(Collections.singletonList(token), server.user("gcm-reg@example.com").notificationTokens);

        // After the splash video the chat opens, and it then enables push for the ride's channel
        // under that token.
        Phone.playSplashVideo(splash);
        assertEquals(ChatActivity.class, Phone.next(splash).getClass());
        Phone.waitFor(() -> server.pushChannels(token).contains(ride.channel));
    }

    @Test
    public void pushPostsNotificationThatOpensChatButNoneWhileChatIsOnScreen() throws Exception {
        StandInServer server = Phone.server();
        server.addRide("Evening Ride", server.addUser("gcm-push@example.com", "password1", "Push"));
        Phone.signIn("gcm-push@example.com", "password1");
        start();
        NotificationManager notifications = (NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE);

        deliver("Your driver is on the way");
        // Notification id 0 takes the ride's name as title and the pushed title as text.
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("Evening Ride", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your driver is on the way", notification.extras.getString(Notification.EXTRA_TEXT));

        // Sending the content intent starts ChatActivity; launching it puts the chat on screen.
        notification.contentIntent.send();
        Intent tapped = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), tapped.getComponent().getClassName());
        Phone.launch(tapped);

        // cancelAll clears the first notification, so a notification 0 after the next delivery
        // could only come from it.
        notifications.cancelAll();
        deliver("Trip started");
        assertNull(shadowOf(notifications).getNotification(0));
    }

    /** A GCM message as the Play services stand-in hands it on: a started intent whose extras are the data. */
    private static void deliver(String title) {
        // The data travels as extras on the started service intent, and idle is called so the
        // message is handled before the test checks the notifications.
        Phone.app().startService(new Intent(Phone.app(), GcmMessageListenerService.class)
                .putExtra("from", "000000000000").putExtra("title", title));
        Phone.idle();
    }
}
