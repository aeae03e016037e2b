/*
 * Wraps one password entity under the "passwords" key, mirroring the nested envelope used for
 * password resets.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PasswordResponse {
    @JsonProperty("passwords")
    public PasswordEntity password;

    public PasswordResponse() {
        // Starts as a blank entity so the field is not null when the key is missing from the JSON.
        password = new PasswordEntity();
    }
}
