/*
 * Passes account calls straight through to ApiClient: fetching the current user, uploading an
 * avatar, registering a push notification token and creating a user. Each method returns the
 * client's Observable unchanged, with no mapping, error handling or threading added here.
 */
package com.dalterio.android.rideapp.data.network.gateway;

import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.entities.api.AvatarResponse;
import com.dalterio.android.rideapp.data.network.entities.api.NotificationTokenResponse;
import com.dalterio.android.rideapp.data.network.entities.api.UserResponse;
import com.dalterio.android.rideapp.data.network.entities.requests.NotificationTokenRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.UserRequest;

import okhttp3.RequestBody;

import rx.Observable;

public class AccountGateway {

    private final ApiClient apiClient;

    public AccountGateway(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public Observable<UserResponse> getMe() {
        return apiClient.getMe();
    }

    /**
     * The avatar arrives as a prepared OkHttp RequestBody, so the caller sets its content type and
     * bytes.
     */
    public Observable<AvatarResponse> uploadAvatar(RequestBody avatar) {
        return apiClient.uploadAvatar(avatar);
    }

    public Observable<NotificationTokenResponse> uploadPushNotificationToken(
            NotificationTokenRequest token) {
        return apiClient.uploadPushNotificationToken(token);
    }

    public Observable<UserResponse> newUser(UserRequest userRequest) {
        return apiClient.newUser(userRequest);
    }
}
