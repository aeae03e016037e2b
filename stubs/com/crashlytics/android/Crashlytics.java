// Stand-in for the Crashlytics crash reporter: nothing is sent anywhere; user details and logs go
// to Timber.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import timber.log.Timber;

public final class Crashlytics {
    private static final Crashlytics INSTANCE = new Crashlytics();

    public final CrashlyticsCore core = new CrashlyticsCore();

    private Crashlytics() {
    }

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public static void setUserIdentifier(String identifier) {
        Timber.tag("Crashlytics").i("user identifier: %s", identifier);
    }

    public static void setUserEmail(String email) {
        Timber.tag("Crashlytics").i("user email: %s", email);
    }
}
