package de.talnolor.data.request.base;

/**
 * A request to the server that needs no location or time: server info and the like.
 */
public abstract class BaseRequest {
}
