package de.talnolor.data.request;

/**
 * A unit of request work run on an executor. It can be cancelled, and releases what it holds
 * when it is done with.
 */
public abstract class ProductBits implements Runnable {

    private volatile boolean cancelled = false;

    public void cancel() {
        cancelled = true;
        release();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void release() {
    }
}
