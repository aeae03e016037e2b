/*
 * One entry from an API error body, holding the server's code, title and HTTP status. toString
 * renders a title "Invalid" with status 422 and code 7 as "Invalid (422/7)".
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Error {
  @JsonProperty("code")
  protected int code;
  @JsonProperty("title")
  protected String title;
  @JsonProperty("status")
  protected int httpStatusCode;

  @JsonIgnore
  public String getTitle() {
    return title;
  }

  @JsonIgnore
  public int getCode() {
    return code;
  }

  @JsonIgnore
  public int getHttpStatusCode() {
    return httpStatusCode;
  }

  @Override public String toString() {
    return title + " (" + getHttpStatusCode() + "/" + getCode() + ")";
  }
}
