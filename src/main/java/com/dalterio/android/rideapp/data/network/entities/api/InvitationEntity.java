/*
 * Invitation record from the API holding its id, code, ride reference and links. NON_EMPTY drops
 * empty values when it is serialized.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY) public class InvitationEntity {
  @JsonProperty("id") public String id;
  @JsonProperty("code") public String code;
  @JsonProperty("ride") public String ride;
  @JsonProperty("links") public Links links;
}
