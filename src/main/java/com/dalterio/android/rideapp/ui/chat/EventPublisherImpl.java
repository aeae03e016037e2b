/*
 * Routes chat client events to a ChatManager and a pending-review handler on the main thread.
 * subscribeToChannels builds a subscriber, creates one shared PublishSubject on first use and
 * hands it to the chat client, which pushes events into it. The subscriber dispatches by event
 * type: channel events drive status banners, chat message events go to the MessageProcessor, whose
 * subscriptions are tracked, and notification events go to the NotificationsProcessor.
 * listenToChannel loads a channel's history, refreshes the manager and reports the channel status
 * through the same subscriber, so subscribeToChannels must run first. unsubscribe cancels every
 * tracked subscription and disconnects the client.
 */
package com.dalterio.android.rideapp.ui.chat;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalterio.android.rideapp.data.events.ChannelEvent;
import com.dalterio.android.rideapp.data.events.ChatMessageEvent;
import com.dalterio.android.rideapp.data.events.NotificationEvent;
import com.dalterio.android.rideapp.data.events.PubNubEvent;
import com.dalterio.android.rideapp.data.managers.MessageProcessor;
import com.dalterio.android.rideapp.data.managers.NotificationsProcessor;
import com.dalterio.android.rideapp.data.managers.RideLocationManager;
import com.dalterio.android.rideapp.data.managers.RideManager;
import com.dalterio.android.rideapp.data.models.billing.receipts.PendingReviewReceipts;
import com.dalterio.android.rideapp.data.models.chat.MessagesFilter;
import com.dalterio.android.rideapp.data.models.chat.MessagesListWithVisibleFilter;
import com.dalterio.android.rideapp.data.models.chat.MessagesListWithoutBuildingCommuteFilter;
import com.dalterio.android.rideapp.data.network.callbacks.ChannelHistoryCallback;
import com.dalterio.android.rideapp.data.network.clients.ChatClient;
import com.dalterio.android.rideapp.data.network.clients.ChatClient.ChannelStatus;
import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.data.network.gateway.TripGateway;

import java.util.List;
import java.util.Set;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class EventPublisherImpl implements EventPublisher {

    /**
     * Holds both the subject subscriptions and the per-message processing subscriptions, so
     * unsubscribe can cancel all of them with one clear.
     */
    private final CompositeSubscription compositeSubscription;
    private final ChatClient chatClient;
    private final MessageProcessor messageProcessor;
    /**
     * The subscriber from the latest subscribeToChannels call; listenToChannel's history callback
     * writes into it, and it is null until subscribeToChannels has run.
     */
    private Subscriber<PubNubEvent> subscriber;

    /**
     * Created on the first subscribeToChannels call and kept afterwards, so the chat client is
     * given a subject only once.
     */
    private PublishSubject<PubNubEvent> publishSubject;
    private NotificationsProcessor notificationsProcessor;

    public EventPublisherImpl(
            ChatClient chatClient,
            RideLocationManager rideLocationManager,
            TripGateway tripGateway,
            RideManager rideManager,
            PendingReviewReceipts pendingReviewReceipts) {

        this.chatClient = chatClient;
        this.notificationsProcessor = new NotificationsProcessor(pendingReviewReceipts);
        this.messageProcessor = new MessageProcessor(
                chatClient,
                tripGateway,
                rideLocationManager,
                rideManager);
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    public void subscribeToChannels(final ChatManager manager, PendingReviewReceipts.Handler pendingReviewReceiptHandler) {
        subscriber = subscriber(manager, pendingReviewReceiptHandler);

        // The subscriber is connected before the subject reaches the chat client, because a
        // PublishSubject does not replay, and any event pushed before a subscriber is attached
        // would be lost.
        if (publishSubject == null) {
            publishSubject = PublishSubject.create();
            connectToSubject(subscriber);
            chatClient.subscribe(publishSubject);
        } else {
            // Later calls only attach the new subscriber to the existing subject; earlier
            // subscribers stay attached until unsubscribe clears the composite.
            connectToSubject(subscriber);
        }
    }

    private void connectToSubject(Subscriber<PubNubEvent> subscriber) {
        // Delivery is moved to the Android main thread, so every manager call made from the
        // subscriber touches the UI on that thread.
        Subscription subscription = publishSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

        addToComposite(subscription);
    }

    @Override
    public void listenToChannel(int channelToListen, final ChatManager manager) {
        // The channel is set first because the history request, the ChannelEvent and the listening
        // channel all read it back from the client.
        chatClient.setChannelToListen(channelToListen);
        chatClient.history(chatClient.getListeningChannel(), new ChannelHistoryCallback() {

            @Override
            public void onSuccess(int channelStatus, @Nullable Set<ChatMessage> messages) {
                // History may arrive as null; the set passes through a visibility filter and then
                // a filter for building-commute messages before the manager is refreshed along
                // with the client's last bot message.
                List<ChatMessage> filteredMessages =
                        new MessagesFilter(messages)
                                .addFilter(new MessagesListWithVisibleFilter())
                                .addFilter(new MessagesListWithoutBuildingCommuteFilter())
                                .filter();
                manager.refresh(filteredMessages, chatClient.getLastBotMessage());
                // This event goes straight to the subscriber instead of through the subject, so it
                // runs on the thread the history callback runs on, not via the main-thread
                // scheduler.
                subscriber.onNext(new ChannelEvent(chatClient.getListeningChannel(), channelStatus));
            }

            @Override
            public void onError(int channelStatus, @Nullable RideError e) {
                // A failed history load is reported as a ChannelEvent carrying the error, which
                // processChannelEvent treats as a network problem.
                subscriber.onNext(new ChannelEvent(chatClient.getListeningChannel(), channelStatus, e));
            }
        });
    }

    @NonNull
    private Subscriber<PubNubEvent> subscriber(final ChatManager chatManager, final PendingReviewReceipts.Handler pendingReviewReceiptHandler) {
        return new Subscriber<PubNubEvent>() {

            @Override
            public void onCompleted() {
                // not used
            }

            @Override
            public void onError(Throwable e) {
                // A throwable of any kind is wrapped in a RideError for display and also logged;
                // under Rx rules this subscriber receives no further events after onError.
                chatManager.displayError(new RideError(e));
                Timber.e(e, "ERROR: %s", e.getMessage());
            }

            @Override
            public void onNext(PubNubEvent pubNubEvent) {
                // Events of any other type are ignored.
                if (pubNubEvent instanceof ChannelEvent) {
                    ChannelEvent channelEvent = (ChannelEvent) pubNubEvent;
                    processChannelEvent(channelEvent, chatManager);
                } else if (pubNubEvent instanceof ChatMessageEvent) {
                    ChatMessageEvent chatMessageEvent = (ChatMessageEvent) pubNubEvent;
                    // The processor may return null, which addToComposite skips; a non-null result
                    // is tracked so unsubscribe can cancel work that is still in flight.
                    Subscription subscription = messageProcessor.process(chatMessageEvent, chatManager);
                    addToComposite(subscription);
                } else if (pubNubEvent instanceof NotificationEvent) {
                    NotificationEvent notificationEvent = (NotificationEvent) pubNubEvent;
                    notificationsProcessor.process(notificationEvent, pendingReviewReceiptHandler);
                }
            }
        };
    }

    @Override
    public void unsubscribe() {
        // clear() cancels and drops the tracked subscriptions but leaves the composite usable;
        // publishSubject is kept, so a later subscribeToChannels reuses it and does not call
        // chatClient.subscribe again.
        compositeSubscription.clear();
        chatClient.unsubscribe();
    }

    /**
     * Null subscriptions are ignored; if the composite has itself been unsubscribed, a new
     * subscription is cancelled at once, because adding it would not keep it.
     */
    private void addToComposite(@Nullable Subscription subscription) {
        if (subscription != null) {
            if (compositeSubscription.isUnsubscribed()) {
                subscription.unsubscribe();
            } else {
                compositeSubscription.add(subscription);
            }
        }
    }

    private void processChannelEvent(ChannelEvent channelEvent, ChatManager chatManager) {
        // Any error shows the NO_NETWORK banner whatever status the event carries, and the error's
        // code and message are logged.
        if (channelEvent.hasErrors()) {
            chatManager.displayChannelStatusBanner(ChannelStatus.NO_NETWORK);
            RideError error = channelEvent.error();

            Timber.e(error, "ERROR: (%s), %s", error.getCode(), error.getMessage());
        } else {
            // On a connected channel the manager re-checks the user's status before the event's
            // own status is shown briefly.
            if (channelEvent.isConnected()) {
                chatManager.checkUserStatus();
            }

            chatManager.displayChannelStatusBannerBriefly(channelEvent.channelStatus());
        }
    }
}
