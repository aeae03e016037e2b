/*
 * Wraps one SharedPreferences for the app's saved state: user and ride JSON, tutorial flags, chat
 * and location flags, an invite code, passenger-charging state and two OAuth-style tokens. Every
 * write goes through apply(), which updates memory at once and saves to disk later, so a read
 * right after a write already sees the new value. Reads return a default when the key is absent:
 * "" for strings, false for flags and 0 for numbers.
 */
package com.dalterio.android.rideapp.utils;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.dalterio.android.rideapp.data.network.entities.api.Token;

public class PreferenceHelper {

  /**
   * Each token is saved as five keys under one of these two prefixes, e.g. "AppToken.accessToken",
   * so the app and user tokens never overwrite each other.
   */
  private static final String APP_TOKEN_PREFIX = "AppToken.";
  private static final String USER_TOKEN_PREFIX = "UserToken.";
  private static final String KEY_MIGRATION_TUTORIAL_VIEWED = "migrationTutorialViewed";
  private static final String KEY_USER = "user";
  private static final String KEY_USER_RIDE = "userRide";
  private static final String KEY_INVITE_CODE = "inviteCode";
  private static final String KEY_CHAT_ACTIVE = "chatActive";
  private static final String KEY_LOCATION_ENABLED_AT_TRIP_START = "locationEnabledAtTripStart";
  private final SharedPreferences sharedPreferences;
  public static final String INVOICE_TUTORIAL_COMPLETE = "invoiceTutorialComplete";
  public static final String RECEIPT_TUTORIAL_COMPLETE = "receiptTutorialComplete";

  public static final String TOKEN_ACCESS_TOKEN = "accessToken";
  public static final String TOKEN_REFRESH_TOKEN = "refreshToken";
  public static final String TOKEN_EXPIRES_IN = "expiresIn";
  public static final String TOKEN_CREATED_AT = "createdAt";
  public static final String TOKEN_TYPE = "tokenType";

  public static final String KEY_CHARGE_SELECTED_PASSENGERS_COUNTER = "chargeSelectedPassengersCounter";
  public static final String KEY_CHARGE_SELECTED_PASSENGERS = "chargeSelectedPassengers";

  public PreferenceHelper(SharedPreferences sharedPreferences) {
    this.sharedPreferences = sharedPreferences;
  }

  /**
   * Returns "" rather than null when no user was saved or after clearUserJson.
   */
  public String getUserJson() {
    return sharedPreferences.getString(KEY_USER, "");
  }

  public void setUserJson(String sessionJson) {
    sharedPreferences.edit().putString(KEY_USER, sessionJson).apply();
  }

  public void clearUserJson() {
    sharedPreferences.edit().remove(KEY_USER).apply();
  }

  public boolean getLocationEnabledAtTripStart() {
    return sharedPreferences.getBoolean(KEY_LOCATION_ENABLED_AT_TRIP_START, false);
  }

  public void setLocationEnabledAtTripStart(boolean enabled) {
    sharedPreferences.edit().putBoolean(KEY_LOCATION_ENABLED_AT_TRIP_START, enabled).apply();
  }

  public boolean hasUserFinishedInvoiceTutorial() {
    return sharedPreferences.getBoolean(INVOICE_TUTORIAL_COMPLETE, false);
  }

  public void userFinishedInvoiceTutorial() {
    sharedPreferences.edit().putBoolean(INVOICE_TUTORIAL_COMPLETE, true).apply();
  }

  public boolean hasUserFinishedReceiptTutorial() {
    return sharedPreferences.getBoolean(RECEIPT_TUTORIAL_COMPLETE, false);
  }

  public void userFinishedReceiptTutorial() {
    sharedPreferences.edit().putBoolean(RECEIPT_TUTORIAL_COMPLETE, true).apply();
  }

  public boolean isChatActive() {
    return sharedPreferences.getBoolean(KEY_CHAT_ACTIVE, false);
  }

  public void setChatActive(boolean chatActive) {
    sharedPreferences.edit().putBoolean(KEY_CHAT_ACTIVE, chatActive).apply();
  }

  /**
   * Only ever sets the flag to true; nothing in this class resets it.
   */
  public void setMigrationTutorialViewed() {
    sharedPreferences.edit().putBoolean(KEY_MIGRATION_TUTORIAL_VIEWED, true).apply();
  }

  public boolean wasMigrationTutorialViewed() {
    return sharedPreferences.getBoolean(KEY_MIGRATION_TUTORIAL_VIEWED, false);
  }

  /**
   * Writes the same key that getCurrentRideJson reads.
   */
  public void setUserRideJson(String userRideJson) {
    sharedPreferences.edit().putString(KEY_USER_RIDE, userRideJson).apply();
  }

  public String getCurrentRideJson() {
    return sharedPreferences.getString(KEY_USER_RIDE, "");
  }

  public void storeAppToken(Token token) {
    storeToken(token, APP_TOKEN_PREFIX);
  }

  public void cleanAppToken() {
    cleanToken(APP_TOKEN_PREFIX);
  }

  public void storeUserToken(Token token) {
    storeToken(token, USER_TOKEN_PREFIX);
  }

  public void cleanUserToken() {
    cleanToken(USER_TOKEN_PREFIX);
  }

  public Token restoreAppToken() {
    return restoreToken(APP_TOKEN_PREFIX);
  }

  public Token restoreUserToken() {
    return restoreToken(USER_TOKEN_PREFIX);
  }

  private void cleanToken(String tokenPrefix) {
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.remove(tokenPrefix + TOKEN_ACCESS_TOKEN);
    editor.remove(tokenPrefix + TOKEN_REFRESH_TOKEN);
    editor.remove(tokenPrefix + TOKEN_EXPIRES_IN);
    editor.remove(tokenPrefix + TOKEN_CREATED_AT);
    editor.remove(tokenPrefix + TOKEN_TYPE);
    editor.apply();
  }

  @NonNull
  private Token restoreToken(String tokenPrefix) {
    Token token = new Token();
    token.accessToken =
        sharedPreferences.getString(tokenPrefix + TOKEN_ACCESS_TOKEN, null);
    token.refreshToken =
        sharedPreferences.getString(tokenPrefix + TOKEN_REFRESH_TOKEN, null);
    token.expiresIn = sharedPreferences.getLong(tokenPrefix + TOKEN_EXPIRES_IN, 0);
    token.createdAt = sharedPreferences.getLong(tokenPrefix + TOKEN_CREATED_AT, 0);
    token.tokenType =
        sharedPreferences.getString(tokenPrefix + TOKEN_TYPE, null);
    return token;
  }

  private void storeToken(Token token, String tokenPrefix) {
    // All five fields go into one editor and a single apply(), so readers never see a half-written
    // token.
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // Passing a null string here removes that key, and restoreToken then reads null again.
    editor.putString(tokenPrefix + TOKEN_ACCESS_TOKEN, token.accessToken);
    editor.putString(tokenPrefix + TOKEN_REFRESH_TOKEN, token.refreshToken);
    editor.putLong(tokenPrefix + TOKEN_EXPIRES_IN, token.expiresIn);
    editor.putLong(tokenPrefix + TOKEN_CREATED_AT, token.createdAt);
    editor.putString(tokenPrefix + TOKEN_TYPE, token.tokenType);
    editor.apply();
  }

  public void setInviteLinkCode(String inviteCode) {
    sharedPreferences.edit().putString(KEY_INVITE_CODE, inviteCode).apply();
  }

  public String getInviteLinkCode() {
    return sharedPreferences.getString(KEY_INVITE_CODE, "");
  }

  public void clearInviteLinkCode() {
    sharedPreferences.edit().remove(KEY_INVITE_CODE).apply();
  }

  public void incrementChargingPassengerCounter() {
    // Reads and writes back the value: with no stored counter it stores 0 + 1 = 1, and the next
    // call stores 2.
    sharedPreferences.edit().putInt(KEY_CHARGE_SELECTED_PASSENGERS_COUNTER,
        getChargeSelectedPassengersCounter() + 1).apply();
  }

  public int getChargeSelectedPassengersCounter() {
    return sharedPreferences.getInt(KEY_CHARGE_SELECTED_PASSENGERS_COUNTER, 0);
  }

  /**
   * Removes both the counter and the flag, so the counter starts again from 0 and
   * isChargingSelectedPassengers reads false.
   */
  public void clearChargeSelectedPassengers() {
    sharedPreferences.edit().remove(KEY_CHARGE_SELECTED_PASSENGERS_COUNTER).apply();
    sharedPreferences.edit().remove(KEY_CHARGE_SELECTED_PASSENGERS).apply();
  }

  public void setChargeSelectedPassengers(boolean shouldCharge) {
    sharedPreferences.edit().putBoolean(KEY_CHARGE_SELECTED_PASSENGERS, shouldCharge).apply();
  }

  public boolean isChargingSelectedPassengers() {
    return sharedPreferences.getBoolean(KEY_CHARGE_SELECTED_PASSENGERS, false);
  }
}
