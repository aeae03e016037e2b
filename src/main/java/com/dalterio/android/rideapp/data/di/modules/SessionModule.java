/*
 * Lets Dagger inject the UserEntity passed to the constructor. provideCurrentUser returns that
 * same field on every call.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.data.network.entities.api.UserEntity;

import dagger.Provides;

@dagger.Module
public class SessionModule {
    protected UserEntity currentUser;

    public SessionModule(UserEntity currentUser) {
        this.currentUser = currentUser;
    }

    @Provides
    UserEntity provideCurrentUser() {
        return currentUser;
    }

}
