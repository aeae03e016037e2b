/*
 * Adapts Retrofit's Callback to a single onSuccess/onError pair, turning transport failures and
 * non-2xx responses into a RideError.
 */
package com.dalterio.android.rideapp.data.network.callbacks;

import com.dalterio.android.rideapp.data.network.entities.api.ErrorResponse;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.utils.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RideCallback<T> implements Callback<T> {
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(new RideError(t));
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // isSuccessful covers codes 200–299. For other codes, the parsed error body is preferred,
        // and when NetworkUtil returns none, the HTTP code and message are used instead, such as
        // 404 "Not Found".
        if (!response.isSuccessful()) {
            final ErrorResponse errorResponse = NetworkUtil.getErrorResponse(response);

            final RideError rideError;
            if (errorResponse != null) {
                rideError = new RideError(errorResponse);
            } else {
                rideError = new RideError(response.code(), response.message());
            }

            onError(rideError);
        } else {
            // The body can be null on a successful response with no content, such as 204, so
            // onSuccess must accept null.
            final T result = response.body();
            onSuccess(result);
        }
    }

    public abstract void onSuccess(T result);

    public abstract void onError(RideError error);
}
