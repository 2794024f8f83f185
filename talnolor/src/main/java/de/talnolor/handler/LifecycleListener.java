package de.talnolor.handler;

import de.talnolor.handler.options.RequestOptionsHandler;
import de.talnolor.handler.search.SearchSourceHandler;

/**
 * The time and direction input of the connection request form, as one.
 */
public interface LifecycleListener extends RequestOptionsHandler, SearchSourceHandler {
}
