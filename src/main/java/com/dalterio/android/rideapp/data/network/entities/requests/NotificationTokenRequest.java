/*
 * Wraps a notification token entity under the "notification_tokens" JSON key; the entity is
 * created with the request, so callers set its values in place instead of assigning a new one.
 */
package com.dalterio.android.rideapp.data.network.entities.requests;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dalterio.android.rideapp.data.network.entities.api.NotificationTokenEntity;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class NotificationTokenRequest {

    @JsonProperty("notification_tokens")
    public NotificationTokenEntity notificationToken = new NotificationTokenEntity();
}
