/*
 * Reply to a token upload. The entity is created up front, so it stays non-null when the
 * notification_tokens key is absent.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY) public class NotificationTokenResponse {
  @JsonProperty("notification_tokens") public NotificationTokenEntity notificationToken =
      new NotificationTokenEntity();
}
