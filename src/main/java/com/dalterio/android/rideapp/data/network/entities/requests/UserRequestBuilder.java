/*
 * Fluent builder that collects signup and profile values and turns them into one of two request
 * shapes: one carrying only the date of birth, the other for a new account. Setters return this
 * for chaining and may be called in any order before building.
 */
package com.dalterio.android.rideapp.data.network.entities.requests;

import android.support.annotation.NonNull;

import com.dalterio.android.rideapp.data.network.entities.api.UserEntity;
import com.dalterio.android.rideapp.utils.DateUtils;

import java.util.Date;

public class UserRequestBuilder {

    private String email;
    private String password;
    /**
     * Defaults to true, so a new user request reports acceptance unless tosAcceptance(false) is
     * called.
     */
    private boolean tosAcceptance = true;
    private String analyticsId;
    private String dateOfBirth;

    public UserRequestBuilder email(String email) {
        this.email = email;
        return this;
    }

    public UserRequestBuilder password(String password) {
        this.password = password;
        return this;
    }

    public UserRequestBuilder tosAcceptance(boolean tosAcceptance) {
        this.tosAcceptance = tosAcceptance;
        return this;
    }

    public UserRequestBuilder dateOfBirth(Date dateOfBirth) {
        // The date is converted to the server string when it is set, not when the request is
        // built.
        this.dateOfBirth = DateUtils.toServerFormat(dateOfBirth);
        return this;
    }

    public UserRequestBuilder analyticsId(String analyticsId) {
        this.analyticsId = analyticsId;
        return this;
    }

    @NonNull
    public UserRequest buildForDateOfBirthUpdate() {
        UserRequest userRequest = new UserRequest();
        UserEntity userEntity = new UserEntity();
        userEntity.dateOfBirth = dateOfBirth;
        userRequest.user = userEntity;
        return userRequest;
    }

    public UserRequest buildForNewUser() {
        // Date of birth is not copied, so a value passed to dateOfBirth never reaches the new user
        // request.
        UserEntity userEntity = new UserEntity();
        userEntity.email = email;
        userEntity.password = password;
        userEntity.tosAcceptance = tosAcceptance;
        userEntity.analyticsId = analyticsId;

        UserRequest userRequest = new UserRequest();
        userRequest.user = userEntity;
        return userRequest;
    }
}
