/*
 * Starts the chat through ChatTestSupport and checks that it holds exactly one service connection.
 * It then binds a second time to reach the running EventService through its binder, and checks
 * that the service has a location provider and has not stopped itself. Next it drives
 * Robolectric's shadow ConnectivityManager. Clearing the active network and broadcasting the
 * change must put the no-network status on the chat screen. Restoring a connected Wi-Fi network
 * must switch the status to connecting.
 */
package com.dalterio.android.rideapp.ui.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.dalterio.android.rideapp.Phone;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.ui.chat.ChatTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class EventServiceTest {

    @Test
    public void chatRunsTheEventServiceAndShowsWhenTheNetworkGoes() throws Exception {
        ChatTestSupport chat = new ChatTestSupport("event-service@example.com");
        chat.launch();

        // The chat started the service and stays bound to it; the service took its members from the session.
        assertEquals(1, shadowOf(Phone.app()).getBoundServiceConnections().size());
        // A one-element array lets the anonymous connection hand the service back out, since an
        // inner class may only capture effectively final locals.
        EventService[] service = new EventService[1];
        // Flags of 0 leave out BIND_AUTO_CREATE, so this bind only attaches to a service that is
        // already running and does not create one.
        Phone.app().bindService(new Intent(Phone.app(), EventService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service[0] = ((EventService.ChatServiceBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, 0);
        // The connection callback may arrive after bindService returns, so the test waits for
        // service[0] before reading its fields.
        Phone.waitFor(() -> service[0] != null);
        assertNotNull(service[0].locationProvider);
        assertFalse(shadowOf(service[0]).isStoppedBySelf());

        ConnectivityManager connectivity = (ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how ConnectivityManager reports no connection; the broadcast
        // after it makes receivers read the new state.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Phone.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the queued broadcast and lets the screen update before the text check.
        Phone.idle();
        assertTrue(Phone.screen(chat.activity).contains(chat.activity.getString(R.string.chat_status_no_network)));

        // A Wi-Fi NetworkInfo that is connected and available, so the same broadcast and idle must
        // move the status from no network to connecting.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Phone.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Phone.idle();
        assertTrue(Phone.screen(chat.activity).contains(chat.activity.getString(R.string.chat_status_connecting)));
    }
}
