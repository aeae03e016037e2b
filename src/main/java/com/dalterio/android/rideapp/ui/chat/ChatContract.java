/*
 * Defines the two sides of the chat screen's view–presenter pair. View lists what the presenter
 * can ask the screen to do, such as binding the event service, listening to channels, showing
 * receipts and errors, and updating or clearing the current trip. Presenter lists what the screen
 * calls, including resume and pause hooks, channel connection, sending chat options and messages,
 * receipt checks and trip loading. Both extend the base contract, and Presenter is typed to this
 * View.
 */
package com.dalterio.android.rideapp.ui.chat;

import android.content.Intent;
import android.location.LocationManager;
import android.support.annotation.StringRes;

import com.google.android.gms.common.ConnectionResult;
import com.dalterio.android.rideapp.base.BaseContract;
import com.dalterio.android.rideapp.data.managers.CurrentLocationProvider;
import com.dalterio.android.rideapp.data.models.billing.card.PaymentMethodError;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptModel;
import com.dalterio.android.rideapp.data.models.ride.Trip;
import com.dalterio.android.rideapp.data.network.entities.pubnub.Option;
import com.dalterio.android.rideapp.ui.event.EventContract;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

import rx.functions.Action1;

public interface ChatContract {

    interface View extends BaseContract.View {

        /**
         * Paired with unbindEventService; the presenter's onEventServiceConnected and
         * onEventServiceDisconnected are the matching callbacks.
         */
        void bindEventService();

        void unbindEventService();

        void launchIntroActivity();

        void shareInvitationLink();

        void refreshRiders();

        void listenBotChannel();

        void listenRideChannel();

        void showInvoiceScreen(ReceiptModel receipt, int receiptNum);

        void showReviewReceiptScreen(ReceiptModel receipt, int receiptNum);

        void showNoPendingReceiptsToast();

        void updateCurrentTrip(Trip trip);

        void clearCurrentTrip();

        void handleLocationConnectionFailed(ConnectionResult connectionResult);

        /**
         * The view builds the location provider from the preference helper and location manager
         * that the caller supplies.
         */
        CurrentLocationProvider getCurrentLocationProvider(PreferenceHelper preferenceHelper,
                                                           LocationManager locationManager);

        void handlePaymentMethodError(PaymentMethodError error);

        /**
         * Two overloads: one takes a string resource id, the other the message text itself.
         */
        void displayErrorMessage(@StringRes int messageResId);

        void displayErrorMessage(String error);

    }

    interface Presenter extends BaseContract.Presenter<View> {

        void signOut();

        void listenChannel(int type, ChatManager chatManager);

        void connectToChannels(ChatManager chatManager);

        void sendChatClientOption(Option option);

        /**
         * Like the one-argument form, but also carries an extra object along with the option.
         */
        void sendChatClientOption(Option option, Object ext);

        void sendChatClientMessage(String question);

        void showingNextPendingReceipt(Intent intent);

        void checkPendingReceipts();

        void checkUserStatus();

        /**
         * The loaded trip is handed to onTripLoaded rather than returned.
         */
        void loadTrip(String tripId, Action1<Trip> onTripLoaded);

        void onEventServiceConnected(EventContract.Service eventService);

        void onEventServiceDisconnected();

        /**
         * Resume and pause hooks that the view reports to the presenter.
         */
        void onViewResume();

        void onViewPause();
    }
}
