/*
 * Delegates invitation calls to ApiClient: joining returns a Retrofit Result wrapping the raw
 * body, so failures arrive as data rather than as an error signal, while fetching an invitation
 * returns the parsed response.
 */
package com.dalterio.android.rideapp.data.network.gateway;

import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.entities.api.InvitationResponse;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.Result;

import rx.Observable;

public class InvitationGateway {
    private final ApiClient apiClient;

    public InvitationGateway(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public Observable<Result<ResponseBody>> joinInvitation(String invitationCode) {
        return apiClient.joinInvitation(invitationCode);
    }

    public Observable<InvitationResponse> getInvitation(String inviteCode) {
        return apiClient.getInvitation(inviteCode);
    }
}
