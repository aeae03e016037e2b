/*
 * Push notification token record as exchanged with the API: its id, token string, device type and
 * links, with empty values omitted on serialization.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY) public class NotificationTokenEntity {
  @JsonProperty("id") public String id;
  @JsonProperty("token") public String token;
  @JsonProperty("device_type") public String deviceType;
  @JsonProperty("links") public Links links;
}
