package de.talnolor.data.request;

/**
 * A request run on a background thread without a network service of its own.
 */
public abstract class RequestTask extends ProductBits {
}
