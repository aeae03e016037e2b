/*
 * Envelope holding one user under "users" together with side-loaded linked objects.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class UserResponse {
    @JsonProperty("users")
    public UserEntity user;

    @JsonProperty("linked")
    public Linked linked;
}
