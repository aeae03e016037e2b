package com.dalterio.android.rideapp.ui.chat;

import com.dalterio.android.rideapp.data.models.billing.receipts.PendingReviewReceipts;

/**
 * Publisher of events from subscribed channels.
 */
public interface EventPublisher {
  /**
   * Listen to channel with specified {@code channelPosition}.
   *
   * @param channelPosition channel position.
   * @param chatInteractor instance of {@link ChatManager}
   */
  void listenToChannel(int channelPosition, ChatManager chatInteractor);

  /**
   * Subscribe to channels.
   * @param chatManager instance of {@link ChatManager}
   * @param handler instance of {@link PendingReviewReceipts.Handler}
   */
  void subscribeToChannels(ChatManager chatManager, PendingReviewReceipts.Handler handler);

  /**
   * Unsubscribe from channels.
   */
  void unsubscribe();
}
