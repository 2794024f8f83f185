package de.talnolor.main;

/**
 * An error that a server reported in its answer: the server's error code and text.
 */
public class ServiceException extends Exception {

    private final String errorCode;

    public ServiceException(String errorCode, String errorText) {
        super(errorText);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
