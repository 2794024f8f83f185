package de.talnolor.widget.utils;

import de.talnolor.data.request.ErrorCode;

/**
 * Result model describing the outcome of a location fetch.
 * This enum can be used to determine whether the found position (or error) was within the given limits.
 */
public enum LocationStatus {
    /**
     * All constants start without an error code; only ERROR gets one assigned at runtime.
     */
    POSITION_FOUND(ErrorCode.NONE),
    MISSING_PERMISSION(ErrorCode.NONE),
    POSITION_INACCURATE(ErrorCode.NONE),
    RESULT_OK(ErrorCode.NONE),
    NO_DATA(ErrorCode.NONE),
    INET_ERROR(ErrorCode.NONE),
    ERROR(ErrorCode.NONE);

    /**
     * Mutable state on an enum constant is shared process-wide.
     */
    private ErrorCode requestError;

    LocationStatus(ErrorCode error) {
        setRequestError(error);
    }

    public ErrorCode getRequestError() {
        return requestError;
    }

    public void setRequestError(ErrorCode requestError) {
        this.requestError = requestError;
    }
}
