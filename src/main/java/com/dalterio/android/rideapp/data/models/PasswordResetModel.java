/*
 * Wraps a password-reset API response in a model object; the constructor stores the given response
 * in a final field.
 */
package com.dalterio.android.rideapp.data.models;

import com.dalterio.android.rideapp.data.network.entities.api.PasswordResetResponse;

public class PasswordResetModel {

    private final PasswordResetResponse passwordResetResponse;

    public PasswordResetModel(PasswordResetResponse passwordResetResponse) {
        this.passwordResetResponse = passwordResetResponse;
    }

}
