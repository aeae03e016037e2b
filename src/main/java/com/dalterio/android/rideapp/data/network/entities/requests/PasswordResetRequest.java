/*
 * Request body that nests a password reset entity under "password_resets"; because the field is
 * pre-created, callers set its values directly, and NON_EMPTY drops the key if it is ever set to
 * null.
 */
package com.dalterio.android.rideapp.data.network.entities.requests;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dalterio.android.rideapp.data.network.entities.api.PasswordResetEntity;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PasswordResetRequest {

    @JsonProperty("password_resets")
    public PasswordResetEntity passwordReset = new PasswordResetEntity();
}
