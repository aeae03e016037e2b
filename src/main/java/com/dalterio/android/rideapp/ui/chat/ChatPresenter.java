/*
 * Presenter for the chat screen that ties the view to ride, trip, user-status and receipt data and
 * to the chat client. attachView gets a location provider from the view and asks the view to bind
 * the event service. connectToChannels loads the current ride and its latest running trip, updates
 * the ride manager and the view, and on completion builds the ChatClient, RideLocationManager and
 * EventPublisherImpl over the bot, ride, gateway and notification channels. checkUserStatus picks
 * the channel the view listens to and starts payment-error and receipt checks, whose results
 * return through the Handler callbacks. Pending receipts wait in a queue and are shown one at a
 * time.
 */
package com.dalterio.android.rideapp.ui.chat;

import android.content.Intent;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.base.BasePresenter;
import com.dalterio.android.rideapp.data.managers.CurrentLocationProvider;
import com.dalterio.android.rideapp.data.managers.InvitationManager;
import com.dalterio.android.rideapp.data.managers.RideLocationManager;
import com.dalterio.android.rideapp.data.managers.RideManager;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.models.RideModel;
import com.dalterio.android.rideapp.data.models.UserStatus;
import com.dalterio.android.rideapp.data.models.billing.card.PaymentMethodError;
import com.dalterio.android.rideapp.data.models.billing.receipts.PendingReviewReceipts;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptModel;
import com.dalterio.android.rideapp.data.models.chat.ChannelType;
import com.dalterio.android.rideapp.data.models.chat.ChatModel;
import com.dalterio.android.rideapp.data.models.ride.Trip;
import com.dalterio.android.rideapp.data.network.callbacks.PublishMessageCallback;
import com.dalterio.android.rideapp.data.network.clients.ChatClient;
import com.dalterio.android.rideapp.data.network.clients.PubNubProxy;
import com.dalterio.android.rideapp.data.network.entities.api.RunningTrips;
import com.dalterio.android.rideapp.data.network.entities.pubnub.Option;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.data.network.gateway.RideGateway;
import com.dalterio.android.rideapp.data.network.gateway.TripGateway;
import com.dalterio.android.rideapp.data.network.gateway.UserStatusGateway;
import com.dalterio.android.rideapp.ui.event.EventContract;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ChatPresenter extends BasePresenter<ChatContract.View>
        implements ChatContract.Presenter, PendingReviewReceipts.Handler {

    private final RideApp rideApp;
    private final SessionManager sessionManager;
    private final PubNubProxy pubNubProxy;
    private TripGateway tripGateway;
    private final RideManager rideManager;
    private final RideGateway rideGateway;
    private final PreferenceHelper preferenceHelper;
    private PendingReviewReceipts pendingReviewReceipts;
    private final UserStatusGateway userStatusGateway;
    /**
     * Shared by every publish from chatClient, so all message and option errors surface the same
     * way.
     */
    private PublishMessageCallback publishMessageCallback;
    private final InvitationManager invitationManager;
    private LocationManager locationManager;
    private ChatModel chatModel;

    /**
     * Null until subscribeToChannels runs, so sending messages or options requires
     * connectToChannels to have completed first.
     */
    private ChatClient chatClient;

    private EventContract.Service eventService;
    /**
     * Replaced on each subscribeToChannels; listenChannel requires it to be set.
     */
    private EventPublisher eventPublisher;

    private CurrentLocationProvider locationProvider;
    /**
     * Null before the first channel subscription, which is why the no-trip branch checks it.
     */
    private RideLocationManager rideLocationManager;

    /**
     * Receipts still to be shown; the head is removed as each one is displayed.
     */
    private Queue<ReceiptModel> pendingReceipts = new LinkedList<>();

    public ChatPresenter(RideApp rideApp, SessionManager sessionManager, PubNubProxy pubNubProxy,
                         ChatModel chatModel, TripGateway tripGateway, RideManager rideManager, RideGateway rideGateway,
                         PreferenceHelper preferenceHelper, PendingReviewReceipts pendingReviewReceipts,
                         UserStatusGateway userStatusGateway, LocationManager locationManager,
                         InvitationManager invitationManager) {
        this.rideApp = rideApp;
        this.sessionManager = sessionManager;
        this.pubNubProxy = pubNubProxy;
        this.chatModel = chatModel;
        this.tripGateway = tripGateway;
        this.rideManager = rideManager;
        this.rideGateway = rideGateway;
        this.preferenceHelper = preferenceHelper;
        this.pendingReviewReceipts = pendingReviewReceipts;
        this.userStatusGateway = userStatusGateway;
        this.locationManager = locationManager;
        this.invitationManager = invitationManager;

        publishMessageCallback = new PublishMessageCallback() {
            @Override
            public void onError(@Nullable RideError error) {
                // Shows the error's own message when there is one, otherwise a generic message;
                // nothing is shown while detached.
                if (isAttached()) {
                    if (error != null) {
                        getView().displayErrorMessage(error.getMessage());
                    } else {
                        getView().displayErrorMessage(R.string.friendly_unknown_error_message);
                    }
                }
            }
        };

    }

    @Override
    public void attachView(@NonNull ChatContract.View view) {
        super.attachView(view);
        // Must be set before subscribeToChannels, because the RideLocationManager is built from
        // this provider.
        locationProvider = view.getCurrentLocationProvider(preferenceHelper, locationManager);
        view.bindEventService();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Stops the channel subscriptions made by the publisher; it is null if channels were never
        // subscribed.
        if (eventPublisher != null) {
            eventPublisher.unsubscribe();
        }
    }

    @Override
    public void onViewResume() {
        // Records in preferences that the chat screen is in the foreground; onViewPause clears it.
        preferenceHelper.setChatActive(true);
    }

    @Override
    public void onViewPause() {
        preferenceHelper.setChatActive(false);
    }

    @Override
    public void signOut() {
        try {
            // An IOException from any step skips the remaining steps, so the view stays on screen
            // and shows a generic error instead.
            rideApp.releaseSessionComponent();
            sessionManager.destroySession();

            if (chatClient != null) {
                chatClient.unsubscribe();
                // Nulling the client lets a repeated signOut skip the unsubscribe.
                chatClient = null;
            }

            invitationManager.clearInvitation();
            preferenceHelper.clearChargeSelectedPassengers();

            if (isAttached()) {
                getView().unbindEventService();
                getView().launchIntroActivity();
            }

        } catch (IOException e) {
            Timber.e(e, "ChatPresenter#signOut");
            if (isAttached()) {
                getView().displayErrorMessage(R.string.error);
            }
        }

    }

    @Override
    public void loadTrip(String tripId, Action1<Trip> onNext) {
        // Fetches on the io scheduler and calls the caller's onNext on the main thread; a failure
        // shows a generic error if a view exists.
        tripGateway.getTrip(tripId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, throwable -> {
                    if(getView() != null) {
                        getView().displayErrorMessage(R.string.error);
                    }
                });
    }

    @Override
    public void sendChatClientMessage(String message) {
        chatClient.sendMessage(message, publishMessageCallback);
    }

    @Override
    public void sendChatClientOption(Option option) {
        sendChatClientOption(option, null);
    }

    @Override
    public void sendChatClientOption(Option option, @Nullable Object value) {
        Timber.v("sendOption: %s/%s", option.action, option.label);

        // A null value selects the overload that sends the option without a payload.
        if (value == null) {
            chatClient.sendOption(option, publishMessageCallback);
        } else {
            chatClient.sendOption(option, value, publishMessageCallback);
        }

        // The emptiness check also stops a null action from reaching the switch, which would throw
        // a NullPointerException on a null String.
        if (!TextUtils.isEmpty(option.action)) {
            switch (option.action) {
                case "share_invite_code":
                    if (isAttached()) {
                        getView().shareInvitationLink();
                    }
                    break;
            }
        }
    }

    @Override
    public void connectToChannels(ChatManager chatManager) {
        String rideId = sessionManager.getCurrentRide().id;

        rideGateway.getRide(rideId)
                .compose(getView().bindToLifecycle())
                .flatMap(rideModel -> {
                    Observable<Pair<RideModel, Trip>> observable;
                    if (rideModel.hasRunningTrips()) {
                        RunningTrips runningTrips = rideModel.runningTrips();
                        // The last id in the list is taken as the current trip, for example ids a,
                        // b, c give trip c.
                        String tripId = runningTrips.tripIds.get(runningTrips.tripIds.size() - 1);

                        observable = tripGateway.getTrip(tripId)
                                .map(trip -> Pair.create(rideModel, trip));
                    } else {

                        // With no running trip the pair carries null, which makes
                        // handleChannelConnectionPair clear the current trip.
                        Pair<RideModel, Trip> pair = Pair.create(rideModel, null);
                        observable = Observable.just(pair);
                    }

                    return observable;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channelPair -> {
                    handleChannelConnectionPair(channelPair);

                }, throwable -> {
                    Timber.e(throwable, "Could not retrieve Rides: %s", throwable.getMessage());
                    if (isAttached()) getView().displayErrorMessage(throwable.getMessage());
                }, () -> {
                    // Runs only after the pair has been handled and the stream completed; an error
                    // ends the stream without subscribing to channels.
                    if (isAttached()) subscribeToChannels(chatManager, this);
                });
    }

    @Override public void listenChannel(int channelToListen, ChatManager chatManager) {
        eventPublisher.listenToChannel(channelToListen, chatManager);
    }

    @Override
    public void checkUserStatus() {
        // subscribeOn applies wherever it sits in the chain, so the request runs on io and results
        // arrive on the main thread.
        userStatusGateway.getStatus()
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(userStatus -> {
                    handleUserStatus(userStatus);
                }, e -> {
                    Timber.e(e, "Error retrieving user status: %s", e.getMessage());
                    if (isAttached()) getView().displayErrorMessage(R.string.friendly_unknown_error_message);
                });
    }

    @Override
    public void checkPendingReceipts() {
        // Passes true, unlike the automatic check in handleUserStatus, which passes false.
        pendingReviewReceipts.checkPendingReviewReceipts(this, true);
    }

    @Override
    public void showingNextPendingReceipt(Intent data) {
        // SKIP_ALL empties the queue and shows nothing more. No data (Back) or a missing extra
        // counts as false and shows the next receipt.
        if (data != null && data.getBooleanExtra("SKIP_ALL", false)) {
            pendingReceipts.clear();
        } else{
            showNextReceipt();
        }
    }

    @Override
    public void onEventServiceConnected(EventContract.Service chatService) {
        // Holds the bound service until onEventServiceDisconnected clears it.
        eventService = chatService;
    }

    @Override
    public void onEventServiceDisconnected() {
        eventService = null;
    }

    final void handleUserStatus(UserStatus userStatus) {
        // Users still onboarding listen to the bot channel; all others listen to the ride channel.
        if (userStatus.isOnboardingProcess()) {
            if (isAttached()) getView().listenBotChannel();

        } else {

            if (isAttached()) getView().listenRideChannel();
        }

        // Payment method errors are checked on every status result, not just the first in a
        // session.
        if (userStatus.hasFailedDefaultPaymentMethod()) {
            pendingReviewReceipts.checkPaymentMethodErrors(this);
        }

        // Pending receipts are checked automatically once per session: the flag set below makes
        // later status results skip this.
        if (userStatus.hasPendingReviewReceipts() && !sessionManager.isUserStatusChecked()) {
            pendingReviewReceipts.checkPendingReviewReceipts(this, false);
        }

        sessionManager.markUserStatusAsChecked();
    }

    final void handleChannelConnectionPair(Pair<RideModel, Trip> channelPair) {
        RideModel rideModel = channelPair.first;
        // The ride manager is updated with the loaded ride before the view refreshes its riders.
        rideManager.create(rideModel);
        if (isAttached()) {
            getView().refreshRiders();
        }

        Trip currentTrip = channelPair.second;
        if (currentTrip != null) {

            if (isAttached()) {
                getView().updateCurrentTrip(currentTrip);
            }

        } else { // no running trip
            // Without a running trip, location sending stops.
            if (rideLocationManager != null) {
                rideLocationManager.stopSendingLocations();
            }
            if (isAttached()) {
                getView().clearCurrentTrip();
            }
        }
    }

    private void subscribeToChannels(ChatManager chatManager,
                                     PendingReviewReceipts.Handler pendingReviewReceiptHandler) {
        HashMap<Integer, String> channels = new HashMap<>();

        // keys: 0 bot, 1 ride, 2 notifications, 3 gateway
        channels.put(ChannelType.BOT, sessionManager.getCurrentUserBotChannel());
        // The invitation's ride channel takes precedence over the user's own.
        channels.put(ChannelType.RIDE, getRideChannel());
        channels.put(ChannelType.GATEWAY, sessionManager.getCurrentUserGatewayChannel());
        channels.put(ChannelType.NOTIFICATION, sessionManager.getCurrentUserNotificationsChannel());

        // A new client is created on each call and replaces the field.
        chatClient = new ChatClient(
            channels,
            rideApp,
            pubNubProxy,
            sessionManager,
            chatModel);

        // Built from the provider set in attachView and the new chatClient; its failures are
        // forwarded to the view.
        rideLocationManager = new RideLocationManager(locationProvider, sessionManager, chatClient, tripGateway);
        rideLocationManager.setConnectionListener(new RideLocationManager.ConnectionListener() {
            @Override
            public void onSuccess() {
                // Stub
            }

            @Override public void onConnectionFailed(ConnectionResult connectionResult) {
                if (isAttached()) {
                    getView().handleLocationConnectionFailed(connectionResult);
                }
            }
            @Override public void onError(Throwable throwable) {
                if (isAttached()) {
                    getView().displayErrorMessage(R.string.friendly_unknown_error_message);
                }
            }
        });

        // The old publisher is unsubscribed first so repeated connections do not leave earlier
        // subscriptions running.
        if (eventPublisher != null) {
            eventPublisher.unsubscribe();
        }

        eventPublisher = new EventPublisherImpl(chatClient, rideLocationManager, tripGateway, rideManager,
                pendingReviewReceipts);

        // The handler passed in is this presenter, so receipt and payment results come back
        // through its Handler methods.
        eventPublisher.subscribeToChannels(chatManager, pendingReviewReceiptHandler);
    }

    private String getRideChannel() {
        String rideChannel = invitationManager.getInvitationRideChannel();
        // An empty invitation channel means there is no invitation, so the user's own ride channel
        // is used.
        if (rideChannel.isEmpty()) {
            rideChannel = sessionManager.getCurrentUserRideChannel();
        }

        return rideChannel;
    }

    @Override public void handlePaymentMethodError(PaymentMethodError error) {
        if (getView() != null) {
            getView().handlePaymentMethodError(error);
        }
    }

    @Override public void showNoPendingReceiptsToast() {
        if (getView() != null) {
            getView().showNoPendingReceiptsToast();
        }
    }

    @Override public void showPendingReceipts(List<ReceiptModel> receiptModels) {
        // Replaces the queue with a copy of the list and shows its first entry; with three
        // receipts, the first is shown with a remaining count of 2.
        pendingReceipts = new LinkedList<>(receiptModels);
        showNextReceipt();
    }

    private void showNextReceipt() {
        // poll returns null on an empty queue, in which case nothing is shown.
        ReceiptModel receipt = pendingReceipts.poll();

        if (getView() != null && receipt != null) {
            // Chargeable receipts open the invoice screen, others the review screen; the count
            // passed is how many remain after this one.
            if (receipt.isChargeable()) {
                getView().showInvoiceScreen(receipt, pendingReceipts.size());
            } else {
                getView().showReviewReceiptScreen(receipt, pendingReceipts.size());
            }
        }
    }
}
