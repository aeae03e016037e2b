/*
 * The set of calls the chat screen's host must support. They cover checking user status and
 * onboarding, showing a trip map and refreshing riders, refreshing the message list, and
 * forwarding live trip updates such as driver location, pickups, ETA and trip end. Also included
 * are opening the address and date-time pickers, hiding option buttons, and showing errors or
 * channel status banners.
 */
package com.dalterio.android.rideapp.ui.chat;

import com.dalterio.android.rideapp.data.models.ride.Trip;
import com.dalterio.android.rideapp.data.network.entities.pubnub.ChatMessage;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;

import java.util.List;

public interface ChatManager {

  // User Status Actions
  void checkUserStatus();

  void finishOnboarding();

  // Map Actions
  void showTripMap(ChatMessage message, Trip trip);

  void refreshRiders();

  // Message Actions
  void refresh(List<ChatMessage> messageList, ChatMessage currentMessage);

  void updateTripDriverLocation(ChatMessage driverLocationMessage);

  void pickupTripPassenger(ChatMessage passengerPickupMessage);

  void updateTripEta(ChatMessage etaUpdateMessage);

  void endTrip(ChatMessage tripEndedMessage);

  // Activity Result Calls
  void gotoAddressPickerActivity(ChatMessage message);

  void gotoDateTimePickerActivity(ChatMessage message);

  // Ux Actions
  void hideMessageOptionButtons();

  // Error Handlers
  void displayError(RideError error);

  /**
   * Takes a channel status, not the text itself.
   */
  void displayChannelStatusBanner(int channelStatus);

  /**
   * Like displayChannelStatusBanner, it takes a channel status code rather than display text.
   */
  void displayChannelStatusBannerBriefly(int channelStatus);
}
