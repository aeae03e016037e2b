/*
 * Wrapper for the avatar upload reply, which carries its single avatar under the avatars key.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY) public class AvatarResponse {
  @JsonProperty("avatars") public AvatarEntity avatar;
}
