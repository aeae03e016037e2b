/*
 * Gets a GCM registration token, stores it locally and uploads it to the backend. onCreate injects
 * the account manager and application. onHandleIntent, which IntentService runs on its worker
 * thread, then asks InstanceID for a token for the configured sender, saves it in private shared
 * preferences and sends it through AccountManager. If fetching the token throws IOException, the
 * steps that store and upload it are skipped.
 */
package com.dalterio.android.rideapp.data.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.managers.AccountManager;
import com.dalterio.android.rideapp.data.network.callbacks.RideCallback;
import com.dalterio.android.rideapp.data.network.entities.api.NotificationTokenResponse;
import com.dalterio.android.rideapp.data.network.entities.requests.NotificationTokenRequest;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;

import java.io.IOException;

import javax.inject.Inject;

public class GcmRegistrationIntentService extends IntentService {
    public static final String PREF_GCM = "com.dalterio.playstore.gcm";
    public static final String NOTIFICATION_TOKEN_DEVICE_TYPE = "android";
    private static final String TAG = GcmRegistrationIntentService.class.getSimpleName();
    @Inject AccountManager accountManager;
    /**
     * This field is filled by injection and is the one onHandleIntent uses; the local variable in
     * onCreate with the same name hides it only inside that method.
     */
    @Inject RideApp application;

    public GcmRegistrationIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RideApp application = (RideApp) getApplication();
        // Injection must come before onHandleIntent, which uses both injected fields.
        application.getAppComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken does blocking network work, which fits here because onHandleIntent runs off
            // the main thread.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            SharedPreferences pref = application.getSharedPreferences(PREF_GCM, Context.MODE_PRIVATE);
            // apply writes the preference asynchronously, so the upload below does not wait for
            // the disk write.
            pref.edit().putString("gcmRegisteredToken",token).apply();

            // The upload result is only reported through the callback; success is ignored and an
            // error is just printed, with no retry.
            accountManager.uploadPushNotificationToken(buildNotificationToken(token), new RideCallback<NotificationTokenResponse>() {
                @Override
                public void onSuccess(NotificationTokenResponse result) {

                }

                @Override
                public void onError(RideError error) {
                    error.printStackTrace();
                }
            });
        } catch (IOException e) {
            // Failed to complete token refresh
            e.printStackTrace();
        }
    }
    private NotificationTokenRequest buildNotificationToken(String tokenAsString) {
        NotificationTokenRequest notificationTokenRequest = new NotificationTokenRequest();
        // Requires that a new NotificationTokenRequest already has a non-null notificationToken
        // object, since its fields are written directly.
        notificationTokenRequest.notificationToken.deviceType = NOTIFICATION_TOKEN_DEVICE_TYPE;
        notificationTokenRequest.notificationToken.token = tokenAsString;
        return notificationTokenRequest;
    }
}
