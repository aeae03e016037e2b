/*
 * Fetches the current user's status from the API client and maps each response to a UserStatus
 * holding the response's userStatus field. The map runs lazily, once per emitted response, after
 * something subscribes.
 */
package com.dalterio.android.rideapp.data.network.gateway;

import com.dalterio.android.rideapp.data.models.UserStatus;
import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.entities.api.UserStatusResponse;

import rx.Observable;
import rx.functions.Func1;

public class UserStatusGateway {
    private final ApiClient apiClient;

    public UserStatusGateway(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public Observable<UserStatus> getStatus() {
        return apiClient.getUserStatus()
                .map(new Func1<UserStatusResponse, UserStatus>() {
                    @Override
                    public UserStatus call(UserStatusResponse userStatusResponse) {
                        return transformUserStatus(userStatusResponse);
                    }
                });
    }

    /**
     * A null response would throw a NullPointerException here, which the Rx map step turns into
     * onError on the stream.
     */
    private UserStatus transformUserStatus(UserStatusResponse userStatusResponse) {
        return new UserStatus(userStatusResponse.userStatus);
    }
}
