package de.talnolor.data.request.connection;

/**
 * The search of the offline kernel for a request.
 */
class KernelSearchTask extends ConnectionRequestTask {

    KernelSearchTask(ConnectionSearchRequest request) {
        super(request);
    }
}
