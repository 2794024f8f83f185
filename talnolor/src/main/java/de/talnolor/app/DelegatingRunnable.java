/*
 * Abstract Runnable whose final execute forwards to the Controller held since construction;
 * subclasses still supply run.
 */
package de.talnolor.app;

import android.support.annotation.NonNull;

public abstract class DelegatingRunnable implements Runnable {
    private Controller delegate;

    protected DelegatingRunnable(@NonNull Controller delegate) {
        this.delegate = delegate;
    }

    public final void execute() {
        delegate.proceed();
    }

}
