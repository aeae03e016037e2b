/*
 * Holds a password entity under the "passwords" JSON key; the entity is created eagerly, so
 * callers fill it in place rather than assigning one.
 */
package com.dalterio.android.rideapp.data.network.entities.requests;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dalterio.android.rideapp.data.network.entities.api.PasswordEntity;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PasswordRequest {

    @JsonProperty("passwords")
    public PasswordEntity password = new PasswordEntity();
}
