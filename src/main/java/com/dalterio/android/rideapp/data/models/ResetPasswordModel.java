/*
 * Holds a password API response in a final field, which the constructor sets once and nothing can
 * reassign afterwards.
 */
package com.dalterio.android.rideapp.data.models;

import com.dalterio.android.rideapp.data.network.entities.api.PasswordResponse;

public class ResetPasswordModel {

    private final PasswordResponse passwordResponse;

    public ResetPasswordModel(PasswordResponse passwordResponse) {
        this.passwordResponse = passwordResponse;
    }

}
