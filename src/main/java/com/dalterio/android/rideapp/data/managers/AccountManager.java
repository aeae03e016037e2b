/*
 * Handles account actions against the backend: sign-in, sign-up, refreshing the current user,
 * avatar upload, password reset, push token upload and date-of-birth change. Callback methods
 * subscribe themselves, doing the work on the io scheduler and delivering results on the Android
 * main thread, with every failure wrapped in a RideError. Methods that return an Observable only
 * build it, so the caller must subscribe and choose threads. The shared SessionManager holds the
 * user and app tokens. login and uploadAvatar both end by calling getMe, which stores the fetched
 * user in the session before the callback hears of success.
 */
package com.dalterio.android.rideapp.data.managers;

import android.net.Uri;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.dalterio.android.rideapp.data.models.PasswordResetModel;
import com.dalterio.android.rideapp.data.models.ResetPasswordModel;
import com.dalterio.android.rideapp.data.network.callbacks.RideCallback;
import com.dalterio.android.rideapp.data.network.clients.ApiClient;
import com.dalterio.android.rideapp.data.network.entities.api.AvatarResponse;
import com.dalterio.android.rideapp.data.network.entities.api.NotificationTokenResponse;
import com.dalterio.android.rideapp.data.network.entities.api.PasswordResetResponse;
import com.dalterio.android.rideapp.data.network.entities.api.PasswordResponse;
import com.dalterio.android.rideapp.data.network.entities.api.Token;
import com.dalterio.android.rideapp.data.network.entities.api.UserResponse;
import com.dalterio.android.rideapp.data.network.entities.requests.NotificationTokenRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.PasswordRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.PasswordResetRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.UserRequest;
import com.dalterio.android.rideapp.data.network.entities.requests.UserRequestBuilder;
import com.dalterio.android.rideapp.data.network.exceptions.RideError;
import com.dalterio.android.rideapp.data.network.gateway.AccountGateway;
import com.dalterio.android.rideapp.data.network.gateway.TokenGateway;
import com.dalterio.android.rideapp.data.network.requests.UploadAvatarRequest;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.Callable;

import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AccountManager {
    private final SessionManager sessionManager;
    private final Picasso picasso;
    private final ApiClient apiClient;
    private final AccountGateway accountGateway;
    private final TokenGateway tokenGateway;

    public AccountManager(SessionManager sessionManager, Picasso picasso, ApiClient apiClient,
            AccountGateway accountGateway, TokenGateway tokenGateway) {
        this.sessionManager = sessionManager;
        this.picasso = picasso;
        this.apiClient = apiClient;
        this.accountGateway = accountGateway;
        this.tokenGateway = tokenGateway;
    }

    /**
     * Fetches a user token, stores it in the session, then chains into getMe. The caller's
     * callback therefore receives the full user, not the token, and sees a token failure and a
     * profile failure through the same onError.
     */
    public void login(String email, String password, final RideCallback<UserResponse> rideCallback) {
        Observable<Token> userToken = tokenGateway.getUserToken(email, password);

        userToken.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Token>() {
                    @Override
                    public void call(Token token) {
                        sessionManager.setUserToken(token);
                        getMe(rideCallback);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        rideCallback.onError(new RideError(throwable));
                    }
                });
    }

    /**
     * Clears any existing session first. If that throws an IOException, the error is reported and
     * no request is sent.
     */
    public void newUser(UserRequest userRequest, final RideCallback<UserResponse> rideCallback) {
        try {
            sessionManager.destroySession();
        } catch (IOException e) {
            rideCallback.onError(new RideError(e));
            return;
        }

        Observable<UserResponse> observable = getNewUserObservable(userRequest);

        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<UserResponse>() {
                    @Override
                    public void call(UserResponse userResponse) {
                        try {
                            sessionManager.createSession(userResponse);
                            rideCallback.onSuccess(userResponse);
                        } catch (JsonProcessingException e) {
                            // A session write failure is rethrown unchecked rather than reported
                            // here, and onSuccess is skipped. The error action below unwraps the
                            // cause.
                            throw Exceptions.propagate(e);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A RideError raised directly, or wrapped one level deep as a cause, is
                        // passed on unchanged so its details survive. Anything else is wrapped in
                        // a new RideError.
                        if (throwable instanceof RideError) {
                            rideCallback.onError((RideError) throwable);
                        } else if (throwable.getCause() instanceof RideError) {
                            rideCallback.onError((RideError) throwable.getCause());
                        } else {
                            rideCallback.onError(new RideError(throwable));
                        }
                    }
                });
    }

    /**
     * Success is reported only after the user is written to the session, so callers can read the
     * session inside onSuccess. If that write fails, only onError is called.
     */
    public void getMe(final RideCallback<UserResponse> callback) {
        accountGateway.getMe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<UserResponse>() {
                    @Override
                    public void call(UserResponse userResponse) {
                        try {
                            sessionManager.createSession(userResponse);
                            callback.onSuccess(userResponse);
                        } catch (JsonProcessingException e) {
                            callback.onError(new RideError(e));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onError(new RideError(throwable));
                    }
                });
    }

    /**
     * Builds the profile picture address by putting the id into a fixed URL that asks for a 540 by
     * 540 image. No request is made.
     */
    public String getFacebookProfileImageUri(String facebookId) {
        return "https://graph.facebook.com/" + facebookId + "/picture?width=540&height=540";
    }

    /**
     * Building the request body inside fromCallable defers the image work until subscription, so
     * it runs on the io scheduler rather than the caller's thread.
     */
    public void uploadAvatar(final Uri uri, final RideCallback<UserResponse> callback) {
        Observable.fromCallable(new Callable<RequestBody>() {
            @Override
            public RequestBody call() throws Exception {
                return new UploadAvatarRequest(picasso).create(uri);
            }
        })
                .flatMap((Func1<RequestBody, Observable<AvatarResponse>>) accountGateway::uploadAvatar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AvatarResponse>() {
                    @Override
                    public void call(AvatarResponse avatarResponse) {
                        // The avatar response itself is discarded. The user is fetched again, so
                        // the callback gets an updated UserResponse and the session is refreshed.
                        getMe(callback);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onError(new RideError(throwable));
                    }
                });
    }

    /**
     * Returns an unsubscribed Observable with no scheduler applied, so nothing is sent until the
     * caller subscribes.
     */
    public Observable<PasswordResetModel> askResetPassword(String email) {
        PasswordResetRequest passwordResetRequest = new PasswordResetRequest();
        passwordResetRequest.passwordReset.email = email;

        Observable<PasswordResetResponse> observable = apiClient.askResetPassword(passwordResetRequest);

        return observable.map(new Func1<PasswordResetResponse, PasswordResetModel>() {
            @Override
            public PasswordResetModel call(PasswordResetResponse passwordResetResponse) {
                return new PasswordResetModel(passwordResetResponse);
            }
        });
    }

    /**
     * The reset token is read from the session when this method is called, not when the Observable
     * is subscribed, so it must already be stored by then.
     */
    public Observable<ResetPasswordModel> resetPassword(String newPassword) {
        PasswordRequest passwordRequest = new PasswordRequest();
        passwordRequest.password.request = sessionManager.getResetPasswordToken();
        passwordRequest.password.password = newPassword;

        Observable<PasswordResponse> observable = apiClient.resetPassword(passwordRequest);

        return observable.map(new Func1<PasswordResponse, ResetPasswordModel>() {
            @Override
            public ResetPasswordModel call(PasswordResponse passwordResponse) {
                return new ResetPasswordModel(passwordResponse);
            }
        });
    }

    /**
     * Passes the gateway result straight to the callback without touching the session.
     */
    public void uploadPushNotificationToken(NotificationTokenRequest notificationTokenRequest,
                                            final RideCallback<NotificationTokenResponse> callback) {
        accountGateway.uploadPushNotificationToken(notificationTokenRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NotificationTokenResponse>() {
                    @Override
                    public void call(NotificationTokenResponse notificationTokenResponse) {
                        callback.onSuccess(notificationTokenResponse);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onError(new RideError(throwable));
                    }
                });
    }

    /**
     * Builds a request holding only the date of birth and returns the update call unsubscribed and
     * unscheduled, leaving threading to the caller.
     */
    public Observable<Object> updateDateOfBirth(Date date) {

        UserRequest userRequest = new UserRequestBuilder()
                .dateOfBirth(date)
                .buildForDateOfBirthUpdate();

        return apiClient.updateUser(userRequest);
    }

    /**
     * Sign-up needs an app token in the session. If there is none, or it lacks an access token,
     * one is fetched and stored before the newUser request is chained. Otherwise the stored token
     * is reused.
     */
    private Observable<UserResponse> getNewUserObservable(final UserRequest userRequest) {
        if (sessionManager.getAppToken() == null || sessionManager.getAppToken().accessToken == null) {
            return tokenGateway.getAppToken()
                    .flatMap(new Func1<Token, Observable<UserResponse>>() {
                        @Override
                        public Observable<UserResponse> call(Token token) {
                            sessionManager.setAppToken(token);
                            return accountGateway.newUser(userRequest);
                        }
                    });
        } else {
            return accountGateway.newUser(userRequest);
        }
    }
}
