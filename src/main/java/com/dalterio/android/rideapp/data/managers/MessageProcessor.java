/*
 * Dispatches one incoming chat message, by its type string, to the ChatManager screen, the rider
 * list in RideManager and location sending in RideLocationManager. Most types act synchronously.
 * "trip-started" and "building-commute" start asynchronous work and return its Subscription so the
 * caller can cancel it; every other type returns null. An unrecognised type refreshes the chat
 * with visible messages, minus building-commute ones, plus the last bot message.
 */
package com.dalterio.android.rideapp.data.managers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalterio.android.rideapp.data.events.ChatMessageEvent;
import com.dalterio.android.rideapp.data.models.chat.MessagesFilter;
import com.dalterio.android.rideapp.data.models.chat.MessagesListWithVisibleFilter;
import com.dalterio.android.rideapp.data.models.chat.MessagesListWithoutBuildingCommuteFilter;
import com.dalterio.android.rideapp.data.models.ride.Trip;
import com.dalterio.android.rideapp.data.network.clients.ChatClient;
import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.data.network.gateway.TripGateway;
import com.dalterio.android.rideapp.ui.chat.ChatManager;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageProcessor {

  private final ChatClient chatClient;
  private final TripGateway tripGateway;
  private final RideLocationManager rideLocationManager;
  private final RideManager rideManager;

  public MessageProcessor(final ChatClient chatClient,
      final TripGateway tripGateway,
      final RideLocationManager rideLocationManager,
      final RideManager rideManager) {
    this.chatClient = chatClient;
    this.tripGateway = tripGateway;
    this.rideLocationManager = rideLocationManager;
    this.rideManager = rideManager;
  }

  /**
   * The returned Subscription is owned by the caller. It is null for every type except
   * "trip-started" and "building-commute".
   */
  @Nullable public Subscription process(ChatMessageEvent chatMessageEvent, ChatManager chatManager) {
    ChatMessage message = chatMessageEvent.message();
    Subscription subscription = null;

    switch (message.type) {
      case "address":
        chatManager.gotoAddressPickerActivity(message);
        break;
      case "update-user":
        rideManager.addOrUpdateRider(message);
        chatManager.refreshRiders();
        break;
      // The trip is fetched on the io scheduler and handled on the main thread by
      // tripStartedSubscriber.
      case "trip-started":
        subscription = tripGateway.getTrip(message.getTripId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(tripStartedSubscriber(message, chatManager));
        break;
      case "driver-location":
        chatManager.updateTripDriverLocation(message);
        break;
      case "trip-ended":
        chatManager.endTrip(message);
        // Location sending stops after the screen has been told the trip ended.
        rideLocationManager.stopSendingLocations();
        break;
      case "passenger-pickup":
        chatManager.pickupTripPassenger(message);
        break;
      case "datetime-picker":
        chatManager.gotoDateTimePickerActivity(message);
        break;
      case "eta-update":
        chatManager.updateTripEta(message);
        break;
      case "script-finished":
        // An active bot channel means onboarding is over. Otherwise the chat is redrawn with the
        // last bot message so its prompt stays on screen.
        if (chatClient.isBotChannelActive()) {
          chatManager.finishOnboarding();
        } else {
          refreshChatWithVisibleMessages(chatManager, chatClient.getLastBotMessage());
        }
        break;
      case "building-commute":
        // Sending starts before the refresh. The refresh keeps building-commute messages, unlike
        // the default branch, so this message stays visible.
        subscription = rideLocationManager.startSendingLocations(message);
        refreshChatWithVisibleMessages(chatManager, null);
        break;
      case "response":
        ChatMessage lastBotMessage = chatClient.getLastBotMessage();
        // Option buttons stay only when the last bot message offers options; a null last bot
        // message hides them.
        boolean isLastMessageBotMessageEntryPoint =
            lastBotMessage != null && lastBotMessage.hasOptions();
        if (!isLastMessageBotMessageEntryPoint) {
          chatManager.hideMessageOptionButtons();
        }
        break;
      default:
        List<ChatMessage> messages = new MessagesFilter(
            chatClient.getChannelMessages()).addFilter(new MessagesListWithVisibleFilter())
            .addFilter(new MessagesListWithoutBuildingCommuteFilter())
            .filter();
        chatManager.refresh(messages, chatClient.getLastBotMessage());
        break;
    }

    return subscription;
  }

  /**
   * Only the visibility filter is applied here, so building-commute messages are kept.
   */
  private void refreshChatWithVisibleMessages(final ChatManager chatManager,
      @Nullable final ChatMessage message) {
    List<ChatMessage> messages = new MessagesFilter(
        chatClient.getChannelMessages()).addFilter(new MessagesListWithVisibleFilter()).filter();
    chatManager.refresh(messages, message);
  }

  /**
   * onNext stops passenger location sending for the fetched trip and shows the trip map.
   * onCompleted then redraws the chat with building-commute messages removed. onError instead
   * stops all location sending and shows the error; under Rx rules onCompleted does not follow an
   * error.
   */
  @NonNull private Subscriber<Trip> tripStartedSubscriber(final ChatMessage message,
      final ChatManager chatManager) {
    return new Subscriber<Trip>() {
      @Override public void onCompleted() {
        List<ChatMessage> filteredMessages = new MessagesFilter(
            chatClient.getChannelMessages()).addFilter(new MessagesListWithVisibleFilter())
            .addFilter(new MessagesListWithoutBuildingCommuteFilter())
            .filter();
        chatManager.refresh(filteredMessages, null);
      }

      @Override public void onError(Throwable e) {
        rideLocationManager.stopSendingLocations();
        chatManager.displayError(new RideError(e));
      }

      @Override public void onNext(Trip trip) {
        rideLocationManager.stopSendingPassengerLocations(trip);
        chatManager.showTripMap(message, trip);
      }
    };
  }
}
