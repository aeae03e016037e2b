/*
 * Reply to an invitation lookup, pairing the invitation with the resources embedded under linked.
 * Its helpers pick the inviter and its details out of those lists.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY) public class InvitationResponse {
  @JsonProperty("invitations") public InvitationEntity invitation;
  @JsonProperty("linked") public Linked linked;

  @JsonIgnore
  public AddressEntity getWorkAddress() {
    // Returns the first linked address titled "work", or null when none matches.
    for (AddressEntity address : linked.addresses) {
      if ("work".equals(address.title)) {
        return address;
      }
    }
    return null;
  }

  @JsonIgnore
  public UserEntity getInviter() {
    // Treats the first linked user as the inviter. A missing linked section or an empty users list
    // yields null instead of an exception.
    try {
      return linked.users.get(0);
    } catch (NullPointerException | IndexOutOfBoundsException e) {
      return null;
    }
  }

  @JsonIgnore
  public String getInviterName() {
    String inviterName = "";
    UserEntity inviter = getInviter();
    if (inviter != null) {
      // Delegates to getInviterNameOrEmail, so a blank name falls back to the email. With no
      // inviter the result stays an empty string.
      inviterName = getInviterNameOrEmail();
    }
    return inviterName;
  }

  @JsonIgnore
  public String getInviterAvatarUrl() {
    String inviterAvatarUrl = linked.users.get(0).avatarUrl;
    if (inviterAvatarUrl == null || inviterAvatarUrl.trim().isEmpty()) {
      inviterAvatarUrl = "";
    }
    return inviterAvatarUrl;
  }

  @JsonIgnore
  public String getInviterNameOrEmail() {
    String inviterName = "";
    UserEntity inviter = getInviter();
    if (inviter != null) {
      inviterName = inviter.name;
      if (inviterName.trim().isEmpty()) {
        inviterName = inviter.email;
      }
    }
    return inviterName;
  }
}
