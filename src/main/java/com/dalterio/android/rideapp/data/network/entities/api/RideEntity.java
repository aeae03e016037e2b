package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * It has no NON_EMPTY rule like its siblings, so null fields are written unless the mapper says
 * otherwise.
 */
public class RideEntity {
    @JsonProperty("links")
    public Links links;
    @JsonProperty("name")
    public String name;
    @JsonProperty("channel")
    public String channel;
    @JsonProperty("invite_code")
    public String inviteCode;
    @JsonProperty("id")
    public String id;
    @JsonProperty("created_at")
    public String createdAt;
}
