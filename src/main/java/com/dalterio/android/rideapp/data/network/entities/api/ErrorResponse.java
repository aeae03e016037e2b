/*
 * Parsed error body holding a list of Error entries. The first-error helpers read only index 0 and
 * fall back to a default when the list is null or empty.
 */
package com.dalterio.android.rideapp.data.network.entities.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ErrorResponse {
  @JsonProperty("errors")
  List<Error> errors;

  @JsonIgnore
  public List<Error> getErrors() {
    return errors;
  }

  @Override public String toString() {
    return "ErrorResponse{" + "errors=" + errors + '}';
  }

  /**
   * Returns 0 when the list is null or empty; in that same case getFirstErrorMessage returns null.
   */
  public int getFirstErrorCode() {
    Error error = getFirstError();
    return error == null ? 0 : error.getCode();
  }

  public Error getFirstError() {
    return hasErrors() ? getErrors().get(0) : null;
  }

  private boolean hasErrors() {
    return getErrors() != null && getErrors().size() > 0;
  }

  public String getFirstErrorMessage() {
    Error firstError = getFirstError();
    return firstError == null ? null : firstError.getTitle();
  }
}
