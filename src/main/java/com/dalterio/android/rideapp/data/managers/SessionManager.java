/*
 * Holds the signed-in session: the user, the first ride linked to that user, and the app and user
 * tokens. It persists the user and ride as JSON, and the tokens through PreferenceHelper. The
 * constructor restores everything, createSession stores and saves a new user, and destroySession
 * wipes memory and preferences. It also decides whether the session is valid and refreshes an
 * expired user token through TokenGateway.
 */
package com.dalterio.android.rideapp.data.managers;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.network.callbacks.RideCallback;
import com.dalterio.android.rideapp.data.network.clients.CrashReporterClient;
import com.dalterio.android.rideapp.data.network.entities.api.RideEntity;
import com.dalterio.android.rideapp.data.network.entities.api.Token;
import com.dalterio.android.rideapp.data.network.entities.api.UserEntity;
import com.dalterio.android.rideapp.data.network.entities.api.UserResponse;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.data.network.gateway.TokenGateway;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SessionManager {

    private final CrashReporterClient crashReporterClient;
    private final PreferenceHelper preferenceHelper;
    private final TokenGateway tokenGateway;
    protected UserEntity currentUser;
    private Token appToken;
    private Token userToken;
    private String resetPasswordToken;
    /**
     * This flag is kept only in memory and is never persisted; createSession and destroySession
     * set it back to false.
     */
    private boolean userStatusChecked;
    private RideEntity ride;

    public SessionManager(CrashReporterClient crashReporterClient,
                          PreferenceHelper preferenceHelper,
                          TokenGateway tokenGateway) {
        this.crashReporterClient = crashReporterClient;
        this.preferenceHelper = preferenceHelper;
        this.tokenGateway = tokenGateway;
        userStatusChecked = false;

        try {
            // If restoring throws, the error is only logged, and the fields keep whatever was read
            // before the failure. For example, if the user parses but the ride JSON does not,
            // currentUser is set while both tokens stay null.
            restoreState();
        } catch (IOException e) {
            Timber.e(e, "ERROR: %s", e.getMessage());
        }
    }

    public void createSession(UserResponse user) throws JsonProcessingException {
        currentUser = user.user;
        // Only the first linked ride is kept. If the response has no rides, the ride from the
        // earlier session or from the restore is left in place.
        if (user.linked != null && user.linked.rides != null && !user.linked.rides.isEmpty()) {
            ride = user.linked.rides.get(0);
        }
        // If saveState throws, the new user is already in memory but not persisted, and
        // userStatusChecked is not reset.
        crashReporterClient.register(currentUser.id, currentUser.email);
        saveState();
        userStatusChecked = false;
    }

    public void destroySession() throws IOException {
        clearState();
        // This reads back the preferences that were just cleared, so the fields end up holding
        // whatever the helper now returns, normally nothing.
        restoreState();
        userStatusChecked = false;
    }

    public boolean isSessionValid() {
        // The token must be both refreshable and unexpired. An expired token therefore makes the
        // session invalid even when it could still be refreshed.
        return currentUser != null && isUserTokenValid();
    }

    public String getCurrentUserId() {
        // This and the other user getters dereference currentUser and throw a NullPointerException
        // when there is no session.
        return currentUser.id;
    }

    public String getCurrentUserAvatarUrl() {
        return currentUser.avatarUrl;
    }

    public String getCurrentUserName() {
        return currentUser.name;
    }

    public String getCurrentUserInviteCode() {
        // Returns an empty string when there is no ride, while getCurrentUserRideChannel
        // dereferences ride directly.
        return ride == null ? "" : ride.inviteCode;
    }

    public void setCurrentUserName(String userName) {
        this.currentUser.name = userName;
    }

    public String getCurrentUserBotChannel() {
        return currentUser.channels.bot;
    }

    public String getCurrentUserRideChannel() {
        return ride.channel;
    }

    public String getCurrentUserNotificationsChannel() {
        return currentUser.channels.notifications;
    }

    public String getCurrentUserGatewayChannel() {
        return currentUser.channels.gateway;
    }

    public boolean wasCurrentUserMigrated() {
        return currentUser.migrated;
    }

    public boolean needsCurrentUserMigrationTutorial() {
        // True only for migrated users who have not yet seen the migration tutorial.
        return currentUser.migrated && !preferenceHelper.wasMigrationTutorialViewed();
    }

    public RideEntity getCurrentRide() {
        return ride;
    }

    public void invalidateUserSession() {
        userToken.invalidate();
    }

    public String getAppCredentialsHeader() {
        // With tokenType "Bearer" and accessToken "abc", this gives "Bearer abc". It returns null
        // when no app token is set.
        return appToken == null ? null : appToken.tokenType + ' ' + appToken.accessToken;
    }

    public Token getAppToken() {
        return appToken;
    }

    public void setAppToken(Token appToken) {
        this.appToken = appToken;
        preferenceHelper.storeAppToken(appToken);
    }

    public String getUserCredentialsHeader() {
        return userToken == null ? null : userToken.tokenType + ' ' + userToken.accessToken;
    }

    public Token getUserToken() {
        return userToken;
    }

    public void setUserToken(Token userToken) {
        this.userToken = userToken;
        preferenceHelper.storeUserToken(userToken);
    }

    public void setResetPasswordToken(String resetPasswordToken) {
        // The reset-password token lives only in memory; clearTokens also sets it to null.
        this.resetPasswordToken = resetPasswordToken;
    }

    public String getResetPasswordToken() {
        return resetPasswordToken;
    }

    public boolean isUserStatusChecked() {
        return userStatusChecked;
    }

    public void markUserStatusAsChecked() {
        userStatusChecked = true;
    }

    private void restoreState() throws IOException {
        ObjectMapper objectMapper = new ObjectMapper();
        // Newer Android gives every Parcelable a getStability() getter, which saveState writes too.
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

        String userJsonString = preferenceHelper.getUserJson();
        // A null or blank string skips parsing, so the field keeps its current value.
        if (userJsonString != null && !userJsonString.trim().isEmpty()) {
            currentUser = objectMapper.readValue(userJsonString, UserEntity.class);
        }

        String userRideJsonString = preferenceHelper.getCurrentRideJson();
        if (userRideJsonString != null && !userRideJsonString.trim().isEmpty()) {
            ride = objectMapper.readValue(userRideJsonString, RideEntity.class);
        }

        // The tokens are restored whether or not any user JSON was found.
        appToken = preferenceHelper.restoreAppToken();
        userToken = preferenceHelper.restoreUserToken();
    }

    private void saveState() throws JsonProcessingException {
        ObjectMapper objectMapper = new ObjectMapper();
        // NON_EMPTY leaves null and empty properties out of the JSON. A null ride is written as
        // the JSON literal null, which reads back as null.
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);

        String userJsonString = objectMapper.writeValueAsString(currentUser);
        preferenceHelper.setUserJson(userJsonString);

        String userRideJsonString = objectMapper.writeValueAsString(ride);
        preferenceHelper.setUserRideJson(userRideJsonString);
    }

    private void clearState() {
        currentUser = null;
        ride = null;
        clearTokens();
        preferenceHelper.clearUserJson();
        // Writing null here is how the ride JSON is cleared.
        preferenceHelper.setUserRideJson(null);
    }

    private void clearTokens() {
        appToken = null;
        userToken = null;
        resetPasswordToken = null;
        preferenceHelper.cleanAppToken();
        preferenceHelper.cleanUserToken();
    }

    private boolean isUserTokenValid() {
        return userToken != null && userToken.isRefreshable() && !userToken.hasExpired();
    }

    /**
     * There are three cases. With no token, it reports an error. With an expired token, it
     * refreshes when the token is refreshable and errors when it is not. With an unexpired token,
     * it succeeds at once with the current token.
     */
    public void refreshUserToken(RideCallback<Token> callback) {
        if (userToken == null) {
            callback.onError(new RideError("No token set"));
        } else if (userToken.hasExpired()) {
            if (!userToken.isRefreshable()) {
                callback.onError(new RideError(RideError.TOKEN_CANNOT_REFRESH, RideApp.getContext().getString(R.string.error)));
            } else {
                tokenGateway.refreshUserToken(userToken.refreshToken)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(token -> {
                            // The new token is stored and persisted before the caller hears about
                            // it, so the caller already sees it in getUserToken. The request runs
                            // on io and the result comes back on main.
                            setUserToken(token);
                            callback.onSuccess(token);
                        }, throwable -> callback.onError(new RideError(throwable)));
            }
        } else {
            callback.onSuccess(userToken);
        }
    }

    public UserEntity getCurrentUser() {
        return currentUser;
    }
}
