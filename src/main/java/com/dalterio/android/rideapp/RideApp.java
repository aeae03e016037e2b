/*
 * Application that owns the Dagger graphs. onCreate builds the AppComponent, passing RideAppModule
 * and an ApiServiceModule that carries two base URLs read from string resources. It then injects
 * its own fields, and when the stored session is valid it also builds the SessionComponent for the
 * stored user. A static reference to the instance lets code without a Context reach one. The
 * session component is null before it is built and after releaseSessionComponent, so callers of
 * getSessionComponent must handle null.
 */
package com.dalterio.android.rideapp;

import android.app.Application;
import android.content.Context;

import com.dalterio.android.rideapp.data.di.modules.ApiServiceModule;
import com.dalterio.android.rideapp.data.di.modules.RideAppModule;
import com.dalterio.android.rideapp.data.di.modules.SessionModule;
import com.dalterio.android.rideapp.data.managers.SessionManager;
import com.dalterio.android.rideapp.data.network.entities.api.UserEntity;

import javax.inject.Inject;

/**
 * The application: builds the app component, and holds the session component of the signed-in
 * user.
 */
public class RideApp extends Application {

    /**
     * Set in onCreate, so getContext returns null if it is called before the application has been
     * created.
     */
    private static RideApp instance;

    @Inject
    AppController appController;
    @Inject
    SessionManager sessionManager;

    private AppComponent appComponent;
    private SessionComponent sessionComponent;

    public static RideApp getRideApp(Context context) {
        // The cast holds only while RideApp is the app's Application class; any other application
        // context throws ClassCastException here.
        return (RideApp) context.getApplicationContext();
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The base URLs are settings (res/values/settings.xml).
        appComponent = DaggerAppComponent.builder()
                .rideAppModule(new RideAppModule(this))
                .apiServiceModule(new ApiServiceModule(getString(R.string.api_base_url),
                        getString(R.string.twitter_api_base_url)))
                .build();
        // Must come before the sessionManager read below, because that field is null until
        // injection fills it.
        appComponent.inject(this);

        // A stored valid session goes straight to the chat, which needs the session component.
        if (sessionManager.isSessionValid()) {
            buildSessionComponent(sessionManager.getCurrentUser());
        }
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public SessionComponent getSessionComponent() {
        return sessionComponent;
    }

    public SessionComponent buildSessionComponent(UserEntity user) {
        // Replaces any previous session component. Objects still holding the old one keep using
        // that user's graph.
        sessionComponent = appComponent.with(new SessionModule(user));
        return sessionComponent;
    }

    public void releaseSessionComponent() {
        // Only drops the reference; getSessionComponent returns null until buildSessionComponent
        // runs again.
        sessionComponent = null;
    }
}
