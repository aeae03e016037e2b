/*
 * Exception carrying an integer code alongside its message: server failures take both from the
 * first entry of an ErrorResponse, while local failures use the 600-range constants or
 * OTHER_CAUSE.
 */
package com.dalterio.android.rideapp.data.network.exceptions;

import com.dalterio.android.rideapp.data.network.entities.api.ErrorResponse;

/**
 * RideError provides error information retrieved from server or errors
 * that may occurs in the communication to server.
 */
public class RideError extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Code given to errors built without an explicit code: from a plain message, from a cause, or
     * from the no-argument constructor.
     */
    public static final int OTHER_CAUSE = -1;

    public static final int FACEBOOK_LOGIN_CANCEL = 600;
    public static final int FACEBOOK_LOGIN_ERROR = 601;
    public static final int TOKEN_CANNOT_REFRESH = 602;
    public static final int TOKEN_EXPIRED = 603;
    public static final int TOKEN_REFRESH_VALUE_EMPTY = 604;
    public static final int AVATAR_INVALID_CONTENT_LENGTH = 605;

    private int code;
    /**
     * Set only by the ErrorResponse constructor; every other constructor leaves it null, so
     * getErrorResponse needs a null check for locally raised errors.
     */
    private ErrorResponse errorResponse;

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }

    public RideError(ErrorResponse errorResponse) {
        // Message and code both come from the first error, so any later errors are reachable only
        // through getErrorResponse.
        super(errorResponse.getFirstErrorMessage());
        this.code = errorResponse.getFirstErrorCode();
        this.errorResponse = errorResponse;
    }

    public RideError(int aCode, String message) {
        super(message);
        this.code = aCode;
    }

    public RideError(int aCode, String message, Throwable cause) {
        super(message, cause);
        code = aCode;
    }

    public RideError(Throwable e) {
        super(e);
        code = OTHER_CAUSE;
    }

    public RideError(String message) {
        super(message);
        code = OTHER_CAUSE;
    }

    public RideError() {
        super("Unexpected error");
        code = OTHER_CAUSE;
    }

    public int getCode() {
        return code;
    }
}
