/*
 * Receives GCM push messages and shows them as notifications that open the chat screen. onCreate
 * injects the session and preference helpers and caches the current ride's name. onMessageReceived
 * then uses that name as the notification title. A notification is only shown while the chat is
 * not marked active, so open chats don't get duplicate alerts.
 */
package com.dalterio.android.rideapp.data.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.network.entities.api.RideEntity;
import com.dalterio.android.rideapp.ui.chat.ChatActivity;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

import javax.inject.Inject;

public class GcmMessageListenerService extends GcmListenerService {
    private static final String GCM_TITLE_KEY = "title";
    private static final String GCM_DEFAULT_TITLE = "Ride";
    /**
     * Both fields are filled by the app component in onCreate, so they are null until
     * super.onCreate and the injection have run.
     */
    @Inject SessionManager sessionManager;
    @Inject PreferenceHelper preferenceHelper;

    /**
     * Read once when the service is created, so a ride change after that is not reflected in later
     * titles.
     */
    private String rideName;

    @Override
    public void onCreate() {
        super.onCreate();
        RideApp app = (RideApp) getApplication();

        app.getAppComponent().inject(this);

        // Must come after inject(this), because sessionManager is null before injection.
        RideEntity currentRide = sessionManager.getCurrentRide();
        if (currentRide != null) rideName = currentRide.name;
    }

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // The value under the title key becomes the notification's body text, not its title; it is
        // null if the key is missing.
        String message = data.getString(GCM_TITLE_KEY);

        if(! preferenceHelper.isChatActive()) {
            sendNotification(message);
        }
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void sendNotification(String message) {
        Intent intent = new Intent(this, ChatActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a ChatActivity already on top of the stack instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_ONE_SHOT means the intent can be sent only once, so tapping it
        // a second time does nothing.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setContentTitle(pushNotificationTitle())
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(contentIntent);

        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Every message is posted with id 0, so each new notification replaces the one before
        // instead of adding another.
        notificationManager.notify(0, builder.build());
    }

    private String pushNotificationTitle() {
        // Falls back to the default title for both null and empty names, so a ride named "" shows
        // "Ride".
        return rideName != null && ! rideName.isEmpty() ? rideName : GCM_DEFAULT_TITLE;
    }
}
