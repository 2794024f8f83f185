package de.talnolor.cloud.exception;

/**
 * Thrown when the cloud service is used in a state that does not allow the call.
 */
public class CloudException extends Exception {

    public CloudException() {
        super();
    }

    public CloudException(String message) {
        super(message);
    }
}
