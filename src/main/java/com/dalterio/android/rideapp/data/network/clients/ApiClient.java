/*
 * Wraps each backend call in an RxJava Observable that handles the user session and retries.
 * Authenticated calls go through performApiCall, which asks the session manager whether the
 * session is valid, refreshes the token through an AsyncSubject when it is not, and then sends the
 * request with the current credentials header. Anonymous calls skip that step. Both paths share
 * retryOnErrors, which invalidates the session on a 401, waits with growing delays between
 * attempts and turns a final HTTP failure into a RideError. Most requests go through ApiDriver;
 * the passenger delete uses the blocking ApiHttpClient.
 */
package com.dalterio.android.rideapp.data.network.clients;

import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptItemModel;
import com.dalterio.android.rideapp.data.models.billing.receipts.ReceiptModel;
import com.dalterio.android.rideapp.data.network.ApiCall;
import com.dalterio.android.rideapp.data.network.callbacks.RideCallback;
import com.dalterio.android.rideapp.data.network.drivers.ApiDriver;
import com.dalterio.android.rideapp.data.network.entities.api.AvatarResponse;
import com.dalterio.android.rideapp.data.network.entities.api.ErrorResponse;
import com.dalterio.android.rideapp.data.network.entities.api.InvitationResponse;
import com.dalterio.android.rideapp.data.network.entities.api.NotificationTokenResponse;
import com.dalterio.android.rideapp.data.network.entities.api.PasswordResetResponse;
import com.dalterio.android.rideapp.data.network.entities.api.PasswordResponse;
import com.dalterio.android.rideapp.data.network.entities.api.PaymentMethod;
import com.dalterio.android.rideapp.data.network.entities.api.PaymentMethodsResponse;
import com.dalterio.android.rideapp.data.network.entities.api.ReceiptsResponse;
import com.dalterio.android.rideapp.data.network.entities.api.RideResponse;
import com.dalterio.android.rideapp.data.network.entities.api.RideScheduleResponse;
import com.dalterio.android.rideapp.data.network.entities.api.Token;
import com.dalterio.android.rideapp.data.network.entities.api.TripResponse;
import com.dalterio.android.rideapp.data.network.entities.api.UserResponse;
import com.dalterio.android.rideapp.data.network.entities.api.UserStatusResponse;
import com.dalterio.android.rideapp.data.network.entities.requests.NotificationTokenRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.PasswordRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.PasswordResetRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.PaymentMethodRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.ReceiptItemRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.ReceiptRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.RideScheduleRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.UserRequest;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.utils.NetworkUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.Result;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

/**
 * Holds no per-request state: every public method builds a fresh ApiCall, and the same retry
 * function serves every chain.
 */
public class ApiClient {

    /**
     * Counts attempts, not retries: the error from attempt 3 is the one rethrown, so one
     * subscription sends a request at most three times, the first try plus two retries.
     */
    private static final int MAX_RETRIES = 3;
    /**
     * Used as the base of a power, not as a fixed delay: after failure n the chain waits
     * RETRY_SECONDS^n seconds, so 2 s after the first failure and 4 s after the second.
     */
    private static final long RETRY_SECONDS = 2;
    /**
     * Shared with the retry function: it supplies the validity check, the credentials headers and
     * the token refresh, and it is invalidated when any attempt fails with 401.
     */
    SessionManager sessionManager;
    private final ApiHttpClient apiHttpClient;
    /**
     * Supplies the Observable for every request except the passenger delete.
     */
    private ApiDriver apiDriver;
    /**
     * One instance serves every chain, but retryWhen calls it once per subscription with a fresh
     * error stream, so each subscription's error count starts again at 1.
     */
    private Func1<Observable<? extends Throwable>, Observable<?>> retryOnErrors =
            new Func1<Observable<? extends Throwable>, Observable<?>>() {
                @Override
                public Observable<?> call(Observable<? extends Throwable> errorsObservable) {
                    return errorsObservable.zipWith(Observable.range(1, MAX_RETRIES), new Func2<Throwable, Integer, Integer>() {
                        @Override
                        public Integer call(Throwable throwable, Integer errorCount) {

                            // Invalidating before the retry makes performApiCall's resubscribed
                            // chain see an invalid session and refresh the token before it
                            // resends. The check runs on every error, including the last one.
                            if (isUnauthorizedError(throwable)) {
                                sessionManager.invalidateUserSession();
                            }

                            // Third failure, so retrying stops. An HttpException is replaced by a
                            // RideError that carries the HTTP code and the first message parsed
                            // from the error body. Any other throwable is passed on unchanged, and
                            // Exceptions.propagate wraps it in a RuntimeException only if it is a
                            // checked exception. The throw makes the zipped stream fail, and
                            // retryWhen forwards that failure downstream as the chain's error.
                            if (errorCount == MAX_RETRIES) {
                                Throwable error = throwable;
                                if (throwable instanceof HttpException) {
                                    retrofit2.Response<?> response = ((HttpException)throwable).response();
                                    ErrorResponse errorResponse = NetworkUtil.getErrorResponse(response);
                                    error = new RideError(((HttpException)throwable).code(), errorResponse.getFirstErrorMessage());
                                }

                                throw Exceptions.propagate(error);
                            }
                            // The returned count becomes the backoff exponent in the flatMap
                            // below.
                            return errorCount;
                        }
                    }).flatMap(new Func1<Integer, Observable<?>>() {
                        // Each timer emission tells retryWhen to resubscribe: count 1 gives 2^1 =
                        // 2 s and count 2 gives 2^2 = 4 s. Count 3 never gets here, because the
                        // zip function throws first.
                        @Override
                        public Observable<?> call(Integer attemptNumber) {
                            // Exponential backoff between attempts
                            return Observable.timer((long) Math.pow(RETRY_SECONDS, attemptNumber), TimeUnit.SECONDS);
                        }
                    });
                }
            };

    public ApiClient(SessionManager sessionManager, ApiDriver apiDriver, ApiHttpClient apiHttpClient) {
        this.sessionManager = sessionManager;
        this.apiDriver = apiDriver;
        this.apiHttpClient = apiHttpClient;
    }

    /*************
     * Core Methods
     *************/

    private <T> Observable<T> performApiCall(final ApiCall<T> apiCall) {
        // The session check sits inside fromCallable, so it runs at subscription time and again on
        // each retry resubscription, not when the Observable is built.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return sessionManager.isSessionValid();
            }}
        )
        .flatMap(new Func1<Boolean, Observable<? extends T>>() {
            @Override
            public Observable<? extends T> call(Boolean sessionIsValid) {
                // The emitted Token is ignored. After the refresh the credentials header is read
                // from the session manager again, so the request depends on the manager holding
                // the new token once the refresh callback has fired. A failed refresh arrives as a
                // RideError and goes through the same retry policy.
                return sessionIsValid ?
                    apiCall.performRequest(sessionManager.getUserCredentialsHeader()) :
                    refreshToken().flatMap(new Func1<Token, Observable<? extends T>>() {
                        @Override
                        public Observable<? extends T> call(Token token) {
                            return apiCall.performRequest(sessionManager.getUserCredentialsHeader());
                        }});
            }})
            .retryWhen(retryOnErrors)
            .subscribeOn(Schedulers.io());
    }

    /**
     * performRequest is called once, when the chain is built, and each retry resubscribes to that
     * same Observable. The retry policy still applies, so a 401 here also invalidates the user
     * session.
     */
    private <T> Observable<T> performApiCallAnonymously(final ApiCall<T> apiCall) {
        return apiCall
            .performRequest()
            .retryWhen(retryOnErrors)
            .subscribeOn(Schedulers.io());
    }

    /**
     * Covers both error types that reach the retry function: a RideError from the refresh callback
     * and Retrofit's HttpException from driver calls. Anything else, such as an IOException, is
     * not treated as a 401.
     */
    final boolean isUnauthorizedError(Throwable error) {
        return error instanceof RideError && ((RideError) error).getCode() == HttpURLConnection.HTTP_UNAUTHORIZED
                || error instanceof HttpException && ((HttpException) error).code() == HttpURLConnection.HTTP_UNAUTHORIZED;
    }

    private Observable<Token> refreshToken() {
        // The refresh starts as soon as this method runs, not on subscription. AsyncSubject keeps
        // the final token, so a subscriber that arrives after the callback has fired still gets it
        // and completes.
        AsyncSubject<Token> subject = AsyncSubject.create();
        sessionManager.refreshUserToken(subjectToCallback(subject));
        return subject;
    }

    /**
     * On success it emits and then completes, and completion is what makes AsyncSubject release
     * the value. On failure it ends the subject with the RideError.
     */
    private <T> RideCallback<T> subjectToCallback(final AsyncSubject<T> subject) {
        return new RideCallback<T>() {
            @Override
            public void onSuccess(T object) {
                subject.onNext(object);
                subject.onCompleted();
            }

            @Override
            public void onError(RideError error) {
                subject.onError(error);
                subject.onCompleted();
            }
        };
    }

    /*************
     * API calls
     *************/

    public Observable<ReceiptsResponse> getUnreviewedReceipts() {
        return performApiCall(new ApiCall<ReceiptsResponse>() {
            @Override
            public Observable<ReceiptsResponse> performRequest(String credentials) {
                return apiDriver.getUnreviewedReceipts(credentials);
            }
        });
    }

    public Observable<Object> updateReceipt(final ReceiptModel receipt, final ReceiptRequest receiptRequest) {
        return performApiCall(new ApiCall<Object>() {
            @Override
            public Observable<Object> performRequest(String credentials) {
                // Only the receipt's id goes into the path; the changes themselves travel in
                // receiptRequest.
                return apiDriver.updateReceipt(credentials, receipt.id(), receiptRequest);
            }
        });
    }

    public Observable<PaymentMethodsResponse> getPaymentMethods() {
        return performApiCall(new ApiCall<PaymentMethodsResponse>() {
            @Override
            public Observable<PaymentMethodsResponse> performRequest(String credentials) {
                return apiDriver.getPaymentMethods(credentials);
            }
        });
    }

    public Observable<PaymentMethodsResponse> getPaymentMethodsWithErrors() {
        return performApiCall(new ApiCall<PaymentMethodsResponse>() {
            @Override
            public Observable<PaymentMethodsResponse> performRequest(String credentials) {
                return apiDriver.getPaymentMethodsWithErrors(credentials);
            }
        });
    }

    public Observable<PaymentMethod> addPaymentMethod(final PaymentMethodRequest paymentMethodRequest) {
        return performApiCall(new ApiCall<PaymentMethod>() {
            @Override
            public Observable<PaymentMethod> performRequest(String credentials) {
                return apiDriver.createPaymentMethod(credentials, paymentMethodRequest);
            }
        });
    }

    /**
     * Because the response is wrapped in Retrofit's Result, HTTP and network failures arrive as
     * Result values rather than errors. The retry policy and 401 handling never see them; only a
     * failed token refresh can still cause retries.
     */
    public Observable<Result<TripResponse>> getTrip(final String tripId) {
        return performApiCall(new ApiCall<Result<TripResponse>>() {
            @Override
            public Observable<Result<TripResponse>> performRequest(String credentials) {
                return apiDriver.getTrip(credentials, tripId);
            }
        });
    }

    public Observable<UserStatusResponse> getUserStatus() {
        return performApiCall(new ApiCall<UserStatusResponse>() {
            @Override
            public Observable<UserStatusResponse> performRequest(String credentials) {
                return apiDriver.getUserStatus(credentials);
            }
        });
    }

    public Observable<Object> deletePassengerFromTrip(final ReceiptItemModel receiptItem) {
        return performApiCall(new ApiCall<Object>() {

            @Override
            public Observable<Object> performRequest(String credentials) {
                // The blocking call runs inside the chain's flatMap, on the io thread when the
                // session is already valid. Only an IOException becomes an error that can be
                // retried. OkHttp returns a Response for every HTTP status, so a 4xx or 5xx is
                // emitted as a success value.
                try {
                    Response response = apiHttpClient.deletePassengerFromTrip(credentials, receiptItem);
                    return Observable.just(response);
                } catch (IOException e) {
                    return Observable.error(e);
                }
            }
        });
    }

    public Observable<Object> updateRiderPreferences(final String currentRiderId, final String relatedRiderId, final ReceiptItemRequest riderPreferenceRequest) {
        return performApiCall(new ApiCall<Object>() {
            @Override
            public Observable<Object> performRequest(String credentials) {
                return apiDriver.updateRiderPreference(credentials, riderPreferenceRequest, currentRiderId, relatedRiderId);
            }
        });
    }

    public Observable<RideResponse> getRide(final String rideId) {
        return performApiCall(new ApiCall<RideResponse>() {
            @Override
            public Observable<RideResponse> performRequest(String credentials) {
                return apiDriver.getRide(credentials, rideId);
            }
        });
    }

    public Observable<RideScheduleResponse> getRideSchedule(final String rideScheduleId) {
        return performApiCall(new ApiCall<RideScheduleResponse>() {
            @Override
            public Observable<RideScheduleResponse> performRequest(String credentials) {
                return apiDriver.getRideSchedule(credentials, rideScheduleId);
            }
        });
    }

    public Observable<RideScheduleResponse> updateRideSchedule(final String rideScheduleId, final RideScheduleRequest rideScheduleRequest) {
        return performApiCall(new ApiCall<RideScheduleResponse>() {
            @Override
            public Observable<RideScheduleResponse> performRequest(String credentials) {
                return apiDriver.updateRideSchedule(credentials, rideScheduleId, rideScheduleRequest);
            }
        });
    }

    public Observable<Object> updateUser(final UserRequest userRequest) {
        return performApiCall(new ApiCall<Object>() {
            @Override
            public Observable<Object> performRequest(String credentials) {
                return apiDriver.updateUser(credentials, userRequest);
            }
        });
    }

    public Observable<PasswordResetResponse> askResetPassword(final PasswordResetRequest passwordResetRequest) {
        // Sent with no credentials header, so it never triggers a token refresh.
        return performApiCallAnonymously(new ApiCall<PasswordResetResponse>() {
            @Override
            public Observable<PasswordResetResponse> performRequest() {
                return apiDriver.askResetPassword(passwordResetRequest);
            }
        });
    }

    public Observable<PasswordResponse> resetPassword(final PasswordRequest passwordRequest) {
        return performApiCallAnonymously(new ApiCall<PasswordResponse>() {
            @Override
            public Observable<PasswordResponse> performRequest() {
                return apiDriver.resetPassword(passwordRequest);
            }
        });
    }

    public Observable<UserResponse> getMe() {
        return performApiCall(new ApiCall<UserResponse>() {
            @Override
            public Observable<UserResponse> performRequest(String credentials) {
                return apiDriver.getMe(credentials);
            }
        });
    }

    public Observable<AvatarResponse> uploadAvatar(final RequestBody requestBody) {
        return performApiCall(new ApiCall<AvatarResponse>() {
            @Override
            public Observable<AvatarResponse> performRequest(String credentials) {
                return apiDriver.uploadAvatar(credentials, requestBody);
            }
        });
    }

    public Observable<NotificationTokenResponse> uploadPushNotificationToken(final NotificationTokenRequest notificationTokenRequest) {
        return performApiCall(new ApiCall<NotificationTokenResponse>() {
            @Override
            public Observable<NotificationTokenResponse> performRequest(String credentials) {
                return apiDriver.uploadPushNotificationToken(credentials, notificationTokenRequest);
            }
        });
    }

    public Observable<UserResponse> newUser(final UserRequest userInfo) {
        return performApiCallAnonymously(new ApiCall<UserResponse>() {
            @Override
            public Observable<UserResponse> performRequest() {
                // No user session is involved, yet the app credentials header is sent. It is read
                // once, when the chain is built, and not again on each retry.
                return apiDriver.newUser(sessionManager.getAppCredentialsHeader(), userInfo);
            }
        });
    }

    public Observable<Result<ResponseBody>> joinInvitation(final String inviteCode) {
        // Needs a user session and, like getTrip, returns a Result, so failed responses reach the
        // caller as values instead of triggering retries.
        return performApiCall(new ApiCall<Result<ResponseBody>>() {
            @Override
            public Observable<Result<ResponseBody>> performRequest(String credentials) {
                return apiDriver.joinInvitation(credentials, inviteCode);
            }
        });
    }

    public Observable<InvitationResponse> getInvitation(final String inviteCode) {
        return performApiCallAnonymously(new ApiCall<InvitationResponse>() {
            @Override
            public Observable<InvitationResponse> performRequest() {
                // Fetched with no header at all, unlike newUser, which sends the app credentials.
                return apiDriver.getInvitation(inviteCode);
            }
        });
    }
}
