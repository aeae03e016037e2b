/*
 * Dagger module for a chat session, built around an existing ChatContract.View. It offers that
 * view, a chat network broadcast receiver and a ChatPresenter, all under the PerSession scope. The
 * presenter is assembled from twelve dependencies drawn from the wider graph, while the view is
 * not created here but simply handed back.
 */
package com.dalterio.android.rideapp.data.di.modules;

import android.location.LocationManager;

import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.broadcastreceivers.ChatNetworkBroadcastReceiver;
import com.dalterio.android.rideapp.data.di.scopes.PerSession;
import com.dalterio.android.rideapp.data.managers.InvitationManager;
import com.dalterio.android.rideapp.data.managers.RideManager;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.models.billing.receipts.PendingReviewReceipts;
import com.dalterio.android.rideapp.data.models.chat.ChatModel;
import com.dalterio.android.rideapp.data.network.clients.PubNubProxy;
import com.dalterio.android.rideapp.data.network.gateway.RideGateway;
import com.dalterio.android.rideapp.data.network.gateway.TripGateway;
import com.dalterio.android.rideapp.data.network.gateway.UserStatusGateway;
import com.dalterio.android.rideapp.ui.chat.ChatContract;
import com.dalterio.android.rideapp.ui.chat.ChatPresenter;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

import dagger.Provides;

@dagger.Module
public class ChatModule {

    /**
     * Set once in the constructor and returned unchanged by providesChatView, so every injection
     * of the view through this module gets this same object. If it is null, the view factory's
     * checkNotNull throws on the first request.
     */
    private ChatContract.View chatView;

    public ChatModule(ChatContract.View chatView) {
        this.chatView = chatView;
    }

    @PerSession
    @Provides
    public ChatContract.View providesChatView() {
        return chatView;
    }

    @PerSession
    @Provides
    public ChatNetworkBroadcastReceiver providesChatNetworkReceiver() {
        return new ChatNetworkBroadcastReceiver();
    }

    @PerSession
    @Provides
    public ChatContract.Presenter providesChatPresenter(RideApp application, SessionManager sessionManager, PubNubProxy pubNubProxy, ChatModel chatModel,
                                                        TripGateway tripGateway, RideManager rideManager, RideGateway rideGateway, PreferenceHelper preferenceHelper,
                                                        PendingReviewReceipts pendingReviewReceipts, UserStatusGateway userStatusGateway,
                                                        LocationManager locationManager, InvitationManager invitationManager) {
        // ChatPresenter receives the arguments in exactly the declared parameter order, so adding
        // or moving a dependency needs the same change here and in the presenter's constructor.
        return new ChatPresenter(application, sessionManager, pubNubProxy, chatModel,
                tripGateway, rideManager, rideGateway, preferenceHelper, pendingReviewReceipts, userStatusGateway,
                locationManager, invitationManager);
    }

}
