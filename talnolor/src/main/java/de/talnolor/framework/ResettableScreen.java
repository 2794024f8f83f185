package de.talnolor.framework;

import de.talnolor.data.request.RequestParams;

/**
 * A root screen that can go back to its initial state when its stack is chosen again; a request
 * may be given to start from.
 */
public interface ResettableScreen {
    void reset(RequestParams params, boolean clearInput);
}
