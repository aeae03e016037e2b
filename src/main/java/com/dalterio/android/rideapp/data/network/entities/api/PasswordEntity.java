/*
 * Jackson body for a password request, pairing a request value with a password; null or empty
 * fields are left out when serialized.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PasswordEntity {
    @JsonProperty("request")
    public String request;
    @JsonProperty("password")
    public String password;

    public PasswordEntity() {

    }
}
