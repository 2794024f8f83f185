package de.talnolor.data.request.connection;

/**
 * The callback of a scroll to later (forward) or earlier connections.
 */
class ScrollCallback extends SearchCallback {

    ScrollCallback(ConnectionRefresher request, boolean forward) {
        super(request, forward ? ConnectionInfo.SCROLL_DOWN : ConnectionInfo.SCROLL_UP);
    }
}
