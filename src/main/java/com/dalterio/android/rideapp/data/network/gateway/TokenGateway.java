/*
 * Requests OAuth-style tokens through the API driver, passing the same client id and secret with
 * each call. The grant type picks the flow: password for a user login, client_credentials for an
 * app-level token, and refresh_token to renew a user token. Each method returns the driver's
 * Observable unchanged.
 */
package com.dalterio.android.rideapp.data.network.gateway;

import com.dalterio.android.rideapp.data.network.drivers.ApiDriver;
import com.dalterio.android.rideapp.data.network.entities.api.Token;

import rx.Observable;

public class TokenGateway {

    /**
     * These two grant types are public while the password one stays private.
     */
    public static final String CLIENT_CREDENTIALS_GRANT_TYPE = "client_credentials";
    public static final String REFRESH_TOKEN_GRANT_TYPE = "refresh_token";

    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    private static final String PASSWORD_GRANT_TYPE = "password";

    private final ApiDriver apiDriver;

    public TokenGateway(ApiDriver apiDriver) {
        this.apiDriver = apiDriver;
    }

    public Observable<Token> getUserToken(String username, String password) {
        return apiDriver.getUserToken(CLIENT_ID, CLIENT_SECRET, username, password, PASSWORD_GRANT_TYPE);
    }

    public Observable<Token> getAppToken() {
        return apiDriver.getAppToken(CLIENT_ID, CLIENT_SECRET, CLIENT_CREDENTIALS_GRANT_TYPE);
    }

    public Observable<Token> refreshUserToken(String refreshToken) {
        // The refresh token string is the only user input here; a new username or password is not
        // needed.
        return apiDriver.refreshToken(CLIENT_ID, CLIENT_SECRET, refreshToken,REFRESH_TOKEN_GRANT_TYPE);
    }
}
