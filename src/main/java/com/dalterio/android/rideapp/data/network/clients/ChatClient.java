/*
 * Runs a bot chat over a PubNub proxy. It subscribes to the bot, ride and notification channels
 * and keeps each channel's received and history messages in ordered per-channel sets. It publishes
 * user text, option choices and driver or passenger locations. Answers to the bot, bot mentions
 * and locations go to the gateway channel, and other user text goes to the channel chosen by
 * setChannelToListen. Live events reach an RxJava Observer as PubNubEvent values from PubNub's
 * callback threads, and history loads report through a ChannelHistoryCallback with retries. Both
 * paths store messages and update a per-channel status map, which the backward scan for the last
 * bot message then reads.
 */
package com.dalterio.android.rideapp.data.network.clients;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.google.android.gms.maps.model.LatLng;
import com.pubnub.api.Callback;
import com.pubnub.api.PubnubError;
import com.pubnub.api.PubnubException;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.data.events.ChannelEvent;
import com.dalterio.android.rideapp.data.events.ChatMessageEvent;
import com.dalterio.android.rideapp.data.events.NotificationEvent;
import com.dalterio.android.rideapp.data.events.PubNubEvent;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.models.chat.ChannelType;
import com.dalterio.android.rideapp.data.models.chat.ChatModel;
import com.dalterio.android.rideapp.data.models.chat.MessagesFilter;
import com.dalterio.android.rideapp.data.network.callbacks.ChannelHistoryCallback;
import com.dalterio.android.rideapp.data.network.callbacks.PublishMessageCallback;
import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;
import com.dalterio.android.rideapp.data.network.entities.pubnub.Option;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.utils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.Validate;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ChatClient {

  /**
   * Source-only annotation grouping the int status codes stored in statusPerChannel and carried by
   * ChannelEvent and the history callbacks.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ChannelStatus {
    int LOADING = 0;
    int CONNECTING = 1;
    int CONNECTED = 2;
    int DISCONNECTED = 3;
    int RECONNECTED = 4;
    int SUCCEEDED = 5;
    int NO_NETWORK = 6;
    int ERROR = 7;
  }

  /**
   * Key of the message object inside each entry of a history reply.
   */
  private static final String PUBNUB_HISTORY_MESSAGE_KEY = "message";
  /**
   * History replies are a JSONArray whose element at this index holds the array of message
   * entries.
   */
  private static final int PUBNUB_HISTORY_ARRAY_INDEX = 0;
  /**
   * Passed unchanged as the message count of every history request.
   */
  private static final int PUBNUB_MESSAGES_MAX = -1;
  private static final boolean PUBNUB_INCLUDE_TIMETOKEN = true;
  /**
   * Key of each history entry's timetoken; an entry without one is unserialized with 0.
   */
  private static final String PUBNUB_HISTORY_TIMETOKEN_KEY = "timetoken";

  private static final String RIDEBOT_PREFIX = "@ridebot";
  /**
   * Extra history requests allowed after an empty reply: the first request carries 3, then 2, 1
   * and 0, so at most four requests run before onError.
   */
  private static final int DEFAULT_RETRIES = 3;

  private final Application application;
  /**
   * ChannelType key to channel name; initChannels reads the GATEWAY, BOT, RIDE and NOTIFICATION
   * entries.
   */
  private final Map<Integer, String> channels;
  /**
   * Keyed by channel name. LinkedHashSet keeps arrival order and drops messages that compare equal
   * to one already stored. PubNub callbacks add on their own threads, so the sets are added to and
   * copied only under this client's lock.
   */
  private final Map<String, Set<ChatMessage>> messagesPerChannel = new ArrayMap<>();
  /**
   * Status per channel name, seeded DISCONNECTED for the three listened channels and rewritten by
   * the subscribe and history callbacks.
   */
  private final Map<String, Integer> statusPerChannel = new ArrayMap<>();
  private final SessionManager sessionManager;
  private final ChatModel chatModel;
  private final SharedPreferences gcmPref;

  /**
   * Destination of bot answers, bot mentions and location messages.
   */
  private String gatewayChannel;
  private Subscription pubnubSubscription;
  /**
   * The three listened channel names; the same array is passed to both subscribe and unsubscribe.
   */
  private String[] channelsToListen;
  /**
   * ChannelType key read by getListeningChannel; it holds the int default 0 until
   * setChannelToListen runs.
   */
  private int channelToListen;
  private PubNubProxy pubnub;

  public ChatClient(Map<Integer, String> channels, Application application, PubNubProxy pubnub,
      SessionManager sessionManager, ChatModel chatModel) {
    this.channels = channels;
    this.application = application;
    this.pubnub = pubnub;
    this.sessionManager = sessionManager;
    this.chatModel = chatModel;
    // Private preferences from which enablePushNotificationsOnChannel reads the stored GCM token.
    gcmPref = application.getSharedPreferences("com.dalterio.playstore.gcm", Context.MODE_PRIVATE);
    // Must run here because subscribe, unsubscribe and message storage all depend on the channel
    // array and sets it builds.
    initChannels();
  }

  /**
   * Drops any earlier subscription first, so one PubNub subscription and one Rx subscription are
   * live at a time. The PubNub subscribe call runs on the IO scheduler, and events are buffered
   * when the observer falls behind.
   */
  public void subscribe(Observer<PubNubEvent> eventSubscriber) {
    unsubscribe();
    pubnubSubscription =
        Observable.create(new PubnubOnSubscribe())
                  .subscribeOn(Schedulers.io())
                  .onBackpressureBuffer()
                  .subscribe(eventSubscriber);
  }

  /**
   * Asks PubNub to leave the three channels even when no subscription was made, then disposes the
   * Rx subscription if there is one.
   */
  public void unsubscribe() {
    pubnub.unsubscribe(channelsToListen);
    if (pubnubSubscription != null) {
      pubnubSubscription.unsubscribe();
      pubnubSubscription = null;
    }
  }

  /**
   * True only when all three listened channels are CONNECTED, so the connect event waits for the
   * last of them to connect.
   */
  private boolean isConnectedToAllChannels() {
    return statusPerChannel.get(channels.get(ChannelType.BOT)) == ChannelStatus.CONNECTED
        && statusPerChannel.get(channels.get(ChannelType.RIDE)) == ChannelStatus.CONNECTED
        && statusPerChannel.get(channels.get(ChannelType.NOTIFICATION)) == ChannelStatus.CONNECTED;
  }

  /**
   * Null when the listened channel holds no unanswered bot message, per getLastBotChatMessage.
   */
  @Nullable
  public ChatMessage getLastBotMessage() {
    return getLastBotChatMessage(getListeningChannel());
  }

  public void sendOption(Option option, Object optionObject,
      PublishMessageCallback callback) {
    sendOption(getListeningChannel(), option, optionObject, callback);
  }

  public void sendOption(Option option, PublishMessageCallback callback) {
    sendOption(getListeningChannel(), option, null, callback);
  }

  /**
   * Validate.notEmpty throws for a null or empty channel name. The option is built as a response
   * to that channel's last bot message, which may be null, and is published to the gateway.
   */
  private void sendOption(String chatId, Option option, @Nullable Object optionObject,
      PublishMessageCallback callback) {
    Validate.notEmpty(chatId);
    ChatMessage lastMessage = getLastBotChatMessage(chatId);
    ChatMessage botMessage = buildBotMessage(option, lastMessage, optionObject);
    publishBotMessage(callback, botMessage);
  }

  public void sendMessage(String inputText, PublishMessageCallback callback) {
    sendMessage(getListeningChannel(), inputText, callback);
  }

  private void sendMessage(String chatId, String inputText, PublishMessageCallback callback) {
    Validate.notEmpty(chatId);
    ChatMessage lastMessage = getLastBotChatMessage(chatId);
    if (lastMessage == null || !lastMessage.isTypeInputText()) {
      if (isRidebotMention(inputText)) {
        ChatMessage clientMessage = chatModel.buildUserMessage(inputText);
        clientMessage.cc = getListeningChannel();
        publishBotMessage(callback, clientMessage);
      } else {
        buildPublishUserMessage(chatId, inputText, callback);
      }
    } else {
      ChatMessage botMessage = buildBotMessage(inputText, lastMessage);
      publishBotMessage(callback, botMessage);
    }
  }

  /**
   * The emptiness check comes first so toLowerCase is never called on null.
   */
  private boolean isRidebotMention(String inputText) {
    return !StringUtils.isEmpty(inputText) && inputText.toLowerCase().startsWith(RIDEBOT_PREFIX);
  }

  private void publishBotMessage(PublishMessageCallback callback, ChatMessage botMessage) {
    publish(gatewayChannel, botMessage, callback);
  }

  private void buildPublishUserMessage(String chatId, String inputText, PublishMessageCallback cb) {
    ChatMessage userMessage = chatModel.buildUserMessage(inputText);
    publish(chatId, userMessage, cb);
  }

  /**
   * Wraps the PublishMessageCallback so PubNub's success and error replies reach it, mapping an
   * error to a RideError. Push data is added to the message before it is serialized, and the
   * message itself decides whether PubNub stores it in history.
   */
  private void publish(final String chatId, final ChatMessage chatMessage,
      final PublishMessageCallback callback) {
    Callback publishCallback = new Callback() {
      @Override
      public void successCallback(String channel, Object response) {
        callback.onSuccess(response);
        Timber.d("publish#successCallback: %s, %s", channel, chatMessage);
      }

      @Override
      public void errorCallback(String channel, PubnubError error) {
        callback.onError(new RideError(error.errorCode, error.toString()));
        Timber.e("ERROR: %s, %s, %s", channel, error.errorCode, error.toString());
      }
    };
    chatMessage.addPushNotificationData();
    JSONObject payload = chatModel.serializeMessageAsJsonObject(chatMessage);
    pubnub.publish(chatId, payload, chatMessage.shouldStoreInHistory(), publishCallback);
  }

  private ChatMessage buildBotMessage(Option option, ChatMessage lastMessage,
      @Nullable Object optionValue) {
    return chatModel.buildResponseMessage(getListeningChannel(), lastMessage, option.inputText(),
        option.value, optionValue);
  }

  private ChatMessage buildBotMessage(String inputText, ChatMessage lastMessage) {
    return chatModel.buildResponseMessage(getListeningChannel(), lastMessage, inputText);
  }

  /**
   * Synchronized so that PubNub callback threads and readers copying the set do not interleave;
   * equal duplicates are ignored by the LinkedHashSet.
   */
  private synchronized void addChannelMessage(String channel, ChatMessage message) {
    if (canAddMessage(channel, message)) {
      messagesPerChannel.get(channel).add(message);
    }
  }

  /**
   * A message is kept only if it has a type and a sender, is not a trigger, and arrived on the
   * currently listened channel; messages on other channels are not stored.
   */
  private boolean canAddMessage(String channel, ChatMessage message) {
    return message.type != null && message.sender != null && !message.isTypeTrigger() && channel
        .equals(getListeningChannel());
  }

  /**
   * History uses the same filter but also drops building-commute messages.
   */
  private synchronized void addHistoryChannelMessage(String channel, ChatMessage message) {
    if (canAddMessage(channel, message) && !message.isTypeBuildingCommute()) {
      messagesPerChannel.get(channel).add(message);
    }
  }

  /**
   * Starts a history load with DEFAULT_RETRIES retries for empty replies.
   */
  public void history(final String channel, final ChannelHistoryCallback callback) {
    PubnubHistoryCallback pubnubHistoryCallback =
        new PubnubHistoryCallback(DEFAULT_RETRIES, callback);
    history(channel, pubnubHistoryCallback);
  }

  private void history(final String channel, PubnubHistoryCallback callback) {
    pubnub.history(channel, PUBNUB_INCLUDE_TIMETOKEN, PUBNUB_MESSAGES_MAX, callback);
  }

  /**
   * Seeds a message set and a DISCONNECTED status for each of the bot, ride and notification
   * channels.
   */
  private void initChannels() {
    gatewayChannel = channels.get(ChannelType.GATEWAY);
    messagesPerChannel.put(channels.get(ChannelType.BOT), new LinkedHashSet<ChatMessage>());
    messagesPerChannel.put(channels.get(ChannelType.RIDE), new LinkedHashSet<ChatMessage>());
    messagesPerChannel.put(channels.get(ChannelType.NOTIFICATION), new LinkedHashSet<ChatMessage>());
    statusPerChannel.put(channels.get(ChannelType.BOT), ChannelStatus.DISCONNECTED);
    statusPerChannel.put(channels.get(ChannelType.RIDE), ChannelStatus.DISCONNECTED);
    statusPerChannel.put(channels.get(ChannelType.NOTIFICATION), ChannelStatus.DISCONNECTED);
    // Built from the map's key set, so the order follows the ArrayMap's key order rather than the
    // put order above.
    channelsToListen = messagesPerChannel.keySet().toArray(new String[0]);
  }

  /**
   * Returns a fresh filtered copy so callers can iterate without the lock; an unknown channel
   * yields an empty set.
   */
  private synchronized Set<ChatMessage> getChannelMessages(String channelId) {
    return !messagesPerChannel.containsKey(channelId) ? new LinkedHashSet<ChatMessage>()
        : new LinkedHashSet<>(new MessagesFilter(messagesPerChannel.get(channelId)).filter());
  }

  public Set<ChatMessage> getChannelMessages() {
    return getChannelMessages(getListeningChannel());
  }

  /**
   * Scans bot messages from newest to oldest and stops at the first one that already has a
   * response. It returns the newest unanswered bot message with options if one comes before that
   * stop, and otherwise the newest unanswered bot message. For example, with unanswered [A with
   * options, B without], B is noted first and A is returned; if B is answered, the scan stops at
   * once and returns null.
   */
  @Nullable
  private ChatMessage getLastBotChatMessage(String channelId) {
    List<ChatMessage> channelMessages = new ArrayList<>(getChannelMessages(channelId));

    ChatMessage potentialLastBotMessage = null;
    for (int i = channelMessages.size() - 1; i >= 0; i--) {
      ChatMessage aChatMessage = channelMessages.get(i);
      if (aChatMessage.isFromBot()) {
        ChatMessage responseMessage = getResponseMessage(channelId, aChatMessage);
        if (responseMessage != null) {
          break;
        }
        if (aChatMessage.hasOptions()) {
          return aChatMessage; // Return last available options message
        } else if (potentialLastBotMessage == null) {
          potentialLastBotMessage = aChatMessage;
        }
      }
    }
    return potentialLastBotMessage;
  }

  /**
   * Takes its own filtered copy and searches forward from the bot message's position, found by
   * equality, for a response message with the same id.
   */
  private ChatMessage getResponseMessage(String channelId, ChatMessage botMessage) {
    List<ChatMessage> channelMessages = new ArrayList<>(getChannelMessages(channelId));
    int from = channelMessages.indexOf(botMessage);
    for (int i = from; i < channelMessages.size(); i++) {
      ChatMessage chatMessage = channelMessages.get(i);
      boolean isResponseMessage = botMessage.id.equals(chatMessage.id) && chatMessage.isTypeResponse();
      if (isResponseMessage) {
        return chatMessage;
      }
    }
    return null;
  }

  /**
   * Runs when the Observable is subscribed. It keeps the subscriber so that PubNub's callbacks can
   * emit to it.
   */
  private class PubnubOnSubscribe implements Observable.OnSubscribe<PubNubEvent> {
    private Subscriber<? super PubNubEvent> subscriber;

    @Override public void call(final Subscriber<? super PubNubEvent> subscriber) {
      this.subscriber = subscriber;
      try {
        pubnub.subscribe(channelsToListen, createCallback());
      } catch (PubnubException e) {
        subscriber.onError(e);
        subscriber.unsubscribe();
      }
    }

    public Callback createCallback() {
      return new Callback() {
        @Override public void connectCallback(String channel, Object message) {
          statusPerChannel.put(channel, ChannelStatus.CONNECTED);
          if (isConnectedToAllChannels()) {
            subscriber.onNext(new ChannelEvent(channel, ChannelStatus.CONNECTED));
          }
          Timber.d("subscribe#connectCallback: %s, %s", channel, message);
        }

        // Reconnect stores CONNECTED but emits RECONNECTED at once, without waiting for the other
        // channels.
        @Override public void reconnectCallback(String channel, Object message) {
          statusPerChannel.put(channel, ChannelStatus.CONNECTED);
          subscriber.onNext(new ChannelEvent(channel, ChannelStatus.RECONNECTED));
          Timber.d("subscribe#reconnectCallback: %s, %s", channel, message);
        }

        @Override public void disconnectCallback(String channel, Object message) {
          statusPerChannel.put(channel, ChannelStatus.DISCONNECTED);
          subscriber.onNext(new ChannelEvent(channel, ChannelStatus.DISCONNECTED));
          Timber.d("subscribe#disconnectCallback: %s, %s", channel, message);
        }

        // A payload that is not a JSONObject is logged and dropped without any event. Otherwise
        // the message is stored only if it passes canAddMessage, but the event is emitted for
        // every channel. Each message then yields a NotificationEvent or a ChatMessageEvent,
        // followed by a SUCCEEDED ChannelEvent.
        @Override public void successCallback(String channel, Object messageData,
            String timetoken) {
          if (messageData == null || !(messageData instanceof JSONObject)) {
            Timber.e("Error: Received message on Channel: %s, with structure: %s", channel,
                messageData);
            return;
          }

          ChatMessage message = chatModel
              .unserializePayload((JSONObject) messageData, timetoken);

          Timber.d("subscribe#successCallback: %s, %s", channel, messageData);
          addChannelMessage(channel, message);
          if (channels.get(ChannelType.NOTIFICATION).equals(channel)) {
            subscriber.onNext(new NotificationEvent(message, channel));
          } else {
            subscriber.onNext(new ChatMessageEvent(channel, message));
          }
          statusPerChannel.put(channel, ChannelStatus.CONNECTED);
          subscriber.onNext(new ChannelEvent(channel, ChannelStatus.SUCCEEDED));
        }

        // Marks the channel DISCONNECTED and emits an ERROR event rather than calling onError, so
        // the stream stays open.
        @Override public void errorCallback(String channel, PubnubError error) {
          RideError rideError = new RideError(error.errorCode, error.toString());
          statusPerChannel.put(channel, ChannelStatus.DISCONNECTED);
          subscriber
              .onNext(new ChannelEvent(channel, ChannelStatus.ERROR, rideError));
          Timber.e("ERROR: %s, %s, %s", channel, error.errorCode, error.toString());
        }
      };
    }
  }

  /**
   * Carries the retries left; each empty reply requests history again with a new instance holding
   * one fewer.
   */
  private class PubnubHistoryCallback extends Callback {
    private final int retryAttempts;
    private final ChannelHistoryCallback callback;

    private PubnubHistoryCallback(int retryAttempts, ChannelHistoryCallback callback) {
      this.retryAttempts = retryAttempts;
      this.callback = callback;
    }

    /**
     * A reply that is not a JSONArray returns without calling the ChannelHistoryCallback.
     */
    @Override public void successCallback(final String channel, Object messageData) {
      if (messageData == null || !(messageData instanceof JSONArray)) {
        return;
      }

      JSONArray channelMessages = ((JSONArray) messageData).optJSONArray(PUBNUB_HISTORY_ARRAY_INDEX);
      // An empty or missing message array retries while attempts remain; at 0 it reports a
      // localized unknown-error message.
      if (channelMessages == null || channelMessages.length() == 0) {
        if (retryAttempts <= 0) {
          RideError error = new RideError(application.getString(R.string.friendly_unknown_error_message));
          callback.onError(ChannelStatus.ERROR, error);
        } else {
          history(channel, new PubnubHistoryCallback(retryAttempts -1, callback));
        }
        return;
      }
      for (int i = 0; i < channelMessages.length(); i++) {
        JSONObject jsonHistory = channelMessages.optJSONObject(i);
        if (jsonHistory != null) {
          JSONObject jsonMessage = jsonHistory.optJSONObject(PUBNUB_HISTORY_MESSAGE_KEY);
          if (jsonMessage != null) {
            long timetoken = jsonHistory.optLong(PUBNUB_HISTORY_TIMETOKEN_KEY, 0);
            ChatMessage message = chatModel
                    .unserializePayload(jsonMessage, timetoken);
            addHistoryChannelMessage(channel, message);
            Timber.d("history#successCallback: %s, %s", channel, message);
          }
        }
      }
      // After storing, the caller gets the filtered copy of the channel, not only the messages
      // from this reply.
      statusPerChannel.put(channel, ChannelStatus.CONNECTED);
      callback.onSuccess(ChannelStatus.SUCCEEDED, getChannelMessages(channel));
    }

    @Override public void errorCallback(final String channel, PubnubError error) {
      statusPerChannel.put(channel, ChannelStatus.DISCONNECTED);
      RideError rideError =
          new RideError(error.errorCode, error.toString());
      callback.onError(ChannelStatus.ERROR, rideError);
      Timber.e("ERROR: %s, %s, %s", channel, error.errorCode, error.toString());
    }
  }

  /**
   * True when the token is non-empty and channelId is not the current user's bot channel.
   */
  private boolean hasGcmTokenOnBotChannel(String gcmToken, String channelId) {
    return gcmToken != null && !gcmToken.isEmpty() && !channelId
        .equals(sessionManager.getCurrentUserBotChannel());
  }

  /**
   * Built with the listened channel and published to the gateway, like bot answers.
   */
  public void sendDriverLocation(String rideId, String driverId, LatLng driverLatLngLocation,
      PublishMessageCallback callback) {
    ChatMessage driverLocationMessage =
        chatModel.buildDriverLocationMessage(getListeningChannel(), rideId, driverId,
            driverLatLngLocation);
    publish(gatewayChannel, driverLocationMessage, callback);
  }

  public void sendPassengerLocation(String rideId, String passengerId,
      LatLng passengerLatLngLocation, PublishMessageCallback callback) {
    ChatMessage passengerLocationMessage =
        chatModel.buildPassengerLocationMessage(getListeningChannel(), rideId, passengerId,
            passengerLatLngLocation);
    publish(gatewayChannel, passengerLocationMessage, callback);
  }

  public boolean isBotChannelActive() {
    return sessionManager.getCurrentUserBotChannel().equals(getListeningChannel());
  }

  /**
   * Reads the stored token and registers it for push only when hasGcmTokenOnBotChannel allows it.
   */
  private void enablePushNotificationsOnChannel(String chatId) {
    String gcmToken = gcmPref.getString("gcmRegisteredToken", null);
    if (hasGcmTokenOnBotChannel(gcmToken, chatId)) {
      pubnub.enablePushNotificationsOnChannel(chatId, gcmToken);
    }
  }

  public Map<Integer, String> getChannels() {
    return channels;
  }

  /**
   * Only selecting RIDE registers push notifications; other channel types just switch the listened
   * channel.
   */
  public void setChannelToListen(int channel) {
    this.channelToListen = channel;
    if (channel == ChannelType.RIDE) {
      enablePushNotificationsOnChannel(getListeningChannel());
    }
  }

  public String getListeningChannel() {
    return channels.get(channelToListen);
  }
}
