package de.talnolor.data.request.connection;

import de.talnolor.data.request.RequestError;

/**
 * Reports an error of a request to its listeners on the request's executor. index is the
 * connection the error is about, -1 for none.
 */
class ConnectionErrorTask implements Runnable {
    final ConnectionDataRegistry request;
    private final int index;
    private RequestError error;

    ConnectionErrorTask(ConnectionDataRegistry request) {
        this(request, -1);
    }

    ConnectionErrorTask(ConnectionDataRegistry request, int index) {
        this.request = request;
        this.index = index;
    }

    int getIndex() {
        return index;
    }

    void post(RequestError error) {
        this.error = error;
        request.getTaskExecutor().execute(this);
    }

    @Override
    public void run() {
        request.notifyError(error);
    }
}
