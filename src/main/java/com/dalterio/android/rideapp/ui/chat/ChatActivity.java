/*
 * Hosts the chat screen. On creation it places a chat fragment, built from the launching intent's
 * extras, in the single container. When the chat side asks, it stacks a fullscreen map fragment
 * over it in the same container. It acts as the listener for both fragments and sends their error
 * reports and location connection failures to the base activity's shared message display.
 */
package com.dalterio.android.rideapp.ui.chat;

import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.base.BaseActivity;
import com.dalterio.android.rideapp.data.models.ride.Trip;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;

import java.util.Set;

public class ChatActivity extends BaseActivity
        implements ChatFullscreenMapFragment.OnFragmentInteractionListener,
                   ChatFragment.OnFragmentInteractionListener {

    // Used to identify google map services error
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    /**
     * Null until displayFullscreenMapScreen first runs; each later call replaces it with the
     * newest instance.
     */
    private ChatFullscreenMapFragment fullscreenMapFragment;


    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        final ChatFragment chatFragment = new ChatFragment();
        // The intent extras become the fragment's arguments, so whatever the launcher passed
        // reaches the chat fragment unchanged.
        chatFragment.setArguments(getIntent().getExtras());

        replaceFragment(R.id.chat_layout_container, chatFragment);
    }


    @Override
    public void displayFullscreenMapScreen(Trip trip, Set<String> currentPickedPassengers) {
        // Only the trip id is passed on, together with the set of currently picked passengers.
        fullscreenMapFragment = ChatFullscreenMapFragment.newInstance(trip.id(), currentPickedPassengers);
        addFragmentAnimatedBottomToTop(R.id.chat_layout_container, fullscreenMapFragment);
    }


    @Override
    public void handleLocationConnectionFailed(ConnectionResult connectionResult) {
        try {
            // Let Google Play Services try to resolve the connection error
            connectionResult.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
        } catch (IntentSender.SendIntentException e) {
            // If the resolution intent cannot be sent, the exception text is shown as a danger
            // message instead.
            displayDangerMessage(e.getMessage());
        }
    }

    @Nullable
    @Override
    public ChatFullscreenMapFragment getFullscreenMapFragment() {
        return fullscreenMapFragment;
    }

    @Override
    public void onChatFullscreenMapFragmentError(String error) {
        displayDangerMessage(error);
    }

    @Override
    public void onChatFullscreenMapFragmentError(RideError error) {
        displayDangerMessage(error);
    }
}
