// Stand-in for Google Play services' ConnectionResult: the outcome of connecting to Play services.
// The stand-in never fails to connect, so no result has a resolution.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int errorCode;
    private final String errorMessage;

    public ConnectionResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public boolean hasResolution() {
        return false;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Does nothing, since no result has a resolution to start.
     */
    public void startResolutionForResult(Activity activity, int requestCode)
        throws IntentSender.SendIntentException {
    }
}
