/*
 * Runs one scroll step of the offline kernel as a background task and reports it to the request's
 * listeners as a SEARCH action.
 */
package de.talnolor.data.request.connection;

import de.talnolor.data.request.RequestTask;
import de.talnolor.jni.HLibTalnolorKernel;

/**
 * Asks the offline kernel for later (or earlier) connections of the last search.
 */
class KernelScrollTask extends RequestTask {
    final ConnectionSearchRequest request;
    private final boolean later;

    KernelScrollTask(ConnectionSearchRequest request, boolean later) {
        this.request = request;
        this.later = later;
    }

    @Override
    public void run() {
        ConnectionRequestCallback status = new ConnectionRequestCallback(request);
        status.start();
        // Checked after start was reported, so a cancel still gives listeners a start followed by
        // a cancel.
        if (isCancelled()) {
            status.cancelRequest();
            return;
        }
        if (!HLibTalnolorKernel.searchMore(later)) {
            // On failure the kernel's last error code becomes the reported error, and finish is
            // not called.
            status.fail(ConnectionSearchRequest.errorFromCode(HLibTalnolorKernel.getLastError()));
            return;
        }
        // The result is rebuilt before finish, which reads it.
        request.initResult();
        status.finish();
    }
}
