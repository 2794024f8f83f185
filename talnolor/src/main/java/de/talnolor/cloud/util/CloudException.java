package de.talnolor.cloud.util;

/**
 * The cloud exception under the name the cloud service uses.
 */
public class CloudException extends de.talnolor.cloud.exception.CloudException {

    public CloudException() {
        super();
    }

    public CloudException(String message) {
        super(message);
    }
}
