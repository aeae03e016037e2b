package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Null or empty fields are omitted when serialized.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY) public class AvatarEntity {
  @JsonProperty("id") public String id;

  @JsonProperty("image_url") public String imageUrl;

  @JsonProperty("links") public Links links;
}
