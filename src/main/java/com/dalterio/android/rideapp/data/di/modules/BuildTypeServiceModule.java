/*
 * Dagger module that supplies a SessionManager marked @Singleton and an unscoped AppController
 * built from the RideApp instance.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.AppController;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.network.clients.CrashReporterClient;
import com.dalterio.android.rideapp.data.network.gateway.TokenGateway;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class BuildTypeServiceModule {

    @Provides
    @Singleton
    public SessionManager providesSessionManager(PreferenceHelper preferenceHelper,
                                                 CrashReporterClient crashReporterClient,
                                                 TokenGateway tokenGateway) {
        // The constructor takes the crash reporter first and the preference helper second, the
        // reverse of this method's parameter order, so keep the two lists matched by type when
        // editing.
        return new SessionManager(crashReporterClient, preferenceHelper, tokenGateway);
    }

    @Provides
    public AppController providesAppController(RideApp application) {
        return new AppController(application);
    }
}
