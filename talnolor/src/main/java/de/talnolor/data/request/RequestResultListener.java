package de.talnolor.data.request;

/**
 * Hears whether a request could be run with its parameters.
 */
public interface RequestResultListener extends RequestListener2 {
}
