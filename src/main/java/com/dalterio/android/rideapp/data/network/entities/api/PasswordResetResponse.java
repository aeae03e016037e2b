/*
 * Wraps one password reset under the "password_resets" key, so the JSON nests the reset object one
 * level down inside the envelope.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PasswordResetResponse {
    @JsonProperty("password_resets")
    public PasswordResetEntity passwordReset;

    public PasswordResetResponse() {
        // If the JSON has no "password_resets" key, the field keeps this blank entity instead of
        // being null.
        passwordReset = new PasswordResetEntity();
    }
}
