// Stand-in for the Crashlytics core kit: log lines and caught exceptions go to Timber.
package com.crashlytics.android.core;

import timber.log.Timber;

public final class CrashlyticsCore {

    public void log(String message) {
        Timber.tag("Crashlytics").i("%s", message);
    }

    public void logException(Throwable throwable) {
        Timber.tag("Crashlytics").e(throwable, "logged exception");
    }
}
