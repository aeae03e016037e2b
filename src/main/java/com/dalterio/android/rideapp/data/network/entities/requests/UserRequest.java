/*
 * Wraps a user entity under the "users" JSON key; NON_EMPTY leaves the key out when no entity is
 * set.
 */
package com.dalterio.android.rideapp.data.network.entities.requests;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dalterio.android.rideapp.data.network.entities.api.UserEntity;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class UserRequest {

    @JsonProperty("users")
    public UserEntity user;
}
