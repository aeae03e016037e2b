/*
 * Declares the app-wide objects Dagger can inject, all built around the RideApp passed to the
 * constructor. Most methods take RideApp or another provided value as a parameter, so Dagger
 * resolves chains such as SharedPreferences to PreferenceHelper to CurrentLocationProvider, the
 * last also needing the LocationManager system service. The two String methods are told apart only
 * by their qualifier annotations, and they feed providesPubNubProxy.
 * providesCurrentLocationProvider and the two key methods carry no @Singleton scope.
 */
package com.dalterio.android.rideapp.data.di.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.Geocoder;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.dalterio.android.rideapp.R;
import com.dalterio.android.rideapp.RideApp;
import com.dalterio.android.rideapp.data.di.scopes.PubnubPublishKey;
import com.dalterio.android.rideapp.data.di.scopes.PubnubSubscribeKey;
import com.dalterio.android.rideapp.data.managers.CurrentLocationProvider;
import com.dalterio.android.rideapp.data.managers.RideManager;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.network.clients.PubNubAdapter;
import com.dalterio.android.rideapp.data.network.clients.PubNubProxy;
import com.dalterio.android.rideapp.ui.common.widget.RoundedImageDrawable;
import com.dalterio.android.rideapp.utils.PreferenceHelper;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class RideAppModule {

    /**
     * The application instance every method here depends on. providesRideApp exposes it, and
     * providesPubNubProxy reads string resources from it directly.
     */
    private final RideApp rideApp;

    public RideAppModule(RideApp rideApp) {
        this.rideApp = rideApp;
    }

    @Provides
    @Singleton
    public RideApp providesRideApp() {
        return rideApp;
    }

    @Provides
    @Singleton
    public LocationManager providesLocationManager(RideApp application) {
        return (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Unscoped, so each injection of CurrentLocationProvider can construct a new instance that
     * shares the singleton PreferenceHelper and LocationManager.
     */
    @Provides
    CurrentLocationProvider providesCurrentLocationProvider(RideApp rideApp, PreferenceHelper preferenceHelper, LocationManager locationManager) {
        return new CurrentLocationProvider(rideApp, preferenceHelper, locationManager);
    }

    @Provides
    @Singleton
    public RideManager providesRideManager(SessionManager sessionManager) {
        return new RideManager(sessionManager);
    }

    @Provides
    @Singleton
    public RoundedImageDrawable providesAvatarPlaceholder(RideApp application) {
        return new RoundedImageDrawable(
                BitmapFactory.decodeResource(application.getResources(), R.drawable.ic_avatar_placeholder));
    }

    @Provides
    @Singleton
    public SharedPreferences providesSharedPreferences(RideApp app) {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Provides
    @Singleton
    public PreferenceHelper providesPreferenceHelper(SharedPreferences sharedPreferences) {
        return new PreferenceHelper(sharedPreferences);
    }

    /**
     * The qualifier annotation separates this String from the subscribe key below. Without it
     * Dagger would see two bindings for String.
     */
    @PubnubPublishKey
    @Provides
    public String providesPubnubPublishKey () {
        return "YOUR_PUBNUB_PUBLISH_KEY";
    }

    @PubnubSubscribeKey
    @Provides
    public String providesPubnubSubscribeKey () {
        return "YOUR_PUBNUB_SUBSCRIBE_KEY";
    }

    @Provides
    @Singleton
    public PubNubProxy providesPubNubProxy (@PubnubPublishKey String pubnubPublishKey, @PubnubSubscribeKey String pubnubSubscribeKey) {
        // Origin and domain come from string resources read through the rideApp field rather than
        // through an injected parameter.
        return new PubNubAdapter(pubnubPublishKey, pubnubSubscribeKey,
                rideApp.getString(R.string.pubnub_origin), rideApp.getString(R.string.pubnub_domain));
    }

    @Provides
    @Singleton
    public Geocoder providesGeocoder(RideApp app) {
        return  new Geocoder(app);
    }
}
