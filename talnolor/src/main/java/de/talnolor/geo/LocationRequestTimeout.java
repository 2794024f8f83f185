/*
 * Ends an expired one-shot request that has not yet delivered, then notifies onReady.
 */
package de.talnolor.geo;

class LocationRequestTimeout implements Runnable {
    final LocationRequest2 request;

    LocationRequestTimeout(LocationRequest2 request) {
        this.request = request;
    }

    @Override
    public void run() {
        synchronized (request) {
            if (!request.done) {
                request.service.stopRequest(request.config);
                request.config.getListener().onReady();
            }
            request.done = true;
        }
    }
}
