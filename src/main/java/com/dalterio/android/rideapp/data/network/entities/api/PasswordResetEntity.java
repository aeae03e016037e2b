/*
 * Jackson body describing a password reset: the email it targets, when it expires and what kind of
 * action it is. Null or empty fields are dropped on output.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PasswordResetEntity {
    @JsonProperty("email")
    public String email;
    @JsonProperty("expires_at")
    public String expiresAt;
    @JsonProperty("action_type")
    public String actionType;

    public PasswordResetEntity() {

    }
}
