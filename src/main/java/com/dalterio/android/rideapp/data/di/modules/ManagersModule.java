/*
 * Dagger module that builds the InvitationManager, annotated @Singleton, from the app, session,
 * preference, invitation gateway and account manager bindings.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.managers.AccountManager;
import com.dalterio.android.rideapp.data.managers.InvitationManager;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.network.gateway.InvitationGateway;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

import dagger.Provides;

import io.branch.indexing.BranchUniversalObject;

import javax.inject.Singleton;

@dagger.Module
public class ManagersModule {

    @Provides
    @Singleton
    public InvitationManager providesInvitationManager(RideApp application, SessionManager sessionManager,
                                                       PreferenceHelper preferenceHelper, InvitationGateway invitationGateway,
                                                       AccountManager accountManager) {
        // A new BranchUniversalObject is created here rather than injected, and it goes in second
        // position, right after the application. The remaining arguments follow the parameter
        // order.
        return new InvitationManager(application, new BranchUniversalObject(), sessionManager,
                preferenceHelper, invitationGateway, accountManager);
    }
}
