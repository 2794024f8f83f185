package de.talnolor.data.request.connection;

/**
 * Cancels the running refresh of a request: the listeners hear of the cancel and the result of
 * the last search is dropped.
 */
class ConnectionCancelTask implements Runnable {
    final ConnectionRefresher request;
    private final boolean later;

    ConnectionCancelTask(ConnectionRefresher request, boolean later) {
        this.request = request;
        this.later = later;
    }

    @Override
    public void run() {
        if (request.searchResult != null) {
            request.searchResult = null;
            request.notifyCancel();
            request.unlock();
        }
    }
}
