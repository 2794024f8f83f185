/*
 * Loads a batch of JourneyOptions and blocks the thread calling run until every one has reported
 * back, then signals completion. run starts each unloaded entry with this object as its callback
 * and counts already-loaded entries at once. onComplete and onError both increment a shared
 * counter under the lock and wake run when it reaches the total. An error counts the same as a
 * success, and the callback only ever receives onFinished.
 */
package de.talnolor.maps.overlays;

import android.content.Context;

import de.talnolor.data.JourneyOptions;
import de.talnolor.data.callback.RequestCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.net.TaskFactoryImpl;

import java.util.Iterator;
import java.util.Vector;

public class TileDownloadTask implements RequestCallback, Runnable {
    private Context context;
    private int finished;
    /**
     * Guards finished and serves as the monitor that run waits on.
     */
    private final Object lock;
    private RequestCallback callback;
    private int total;
    private Vector<JourneyOptions> tasks;

    public TileDownloadTask(Context context, Vector<JourneyOptions> vector, RequestCallback requestCallback) {
        this.context = context;
        this.tasks = vector;
        this.callback = requestCallback;
        this.lock = new Object();
    }

    @Override
    public void onError(RequestError requestError) {
        synchronized (this.lock) {
            this.finished++;
            // notify fires only on the last report; if that report arrives before run waits, run's
            // finished < total check keeps it from waiting.
            if (this.finished == this.total) {
                this.lock.notify();
            }
        }
    }

    @Override
    public void onComplete() {
        synchronized (this.lock) {
            this.finished++;
            if (this.finished == this.total) {
                this.lock.notify();
            }
        }
    }

    @Override
    public void run() {
        if (this.tasks != null) {
            if (this.tasks.size() != 0) {
                // total is set before any load starts, so callbacks that arrive early compare
                // against the right count.
                this.total = this.tasks.size();
                Iterator it = this.tasks.iterator();
                while (it.hasNext()) {
                    JourneyOptions task = (JourneyOptions) it.next();
                    if (task.isLoaded()) {
                        synchronized (this.lock) {
                            this.finished++;
                        }
                    } else {
                        task.load(TaskFactoryImpl.getInstance(this.context), this);
                    }
                }
                synchronized (this.lock) {
                    // Example: with three entries and one already loaded, finished is 1 after the
                    // loop, and run waits until two callbacks bring it to 3.
                    if (this.finished < this.total) {
                        try {
                            // A single wait; an interrupt ends it early, and run still reports
                            // finished.
                            this.lock.wait();
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
                if (this.callback != null) {
                    this.callback.onFinished();
                }
                return;
            }
        }
        // A null or empty list reports finished at once.
        if (this.callback != null) {
            this.callback.onFinished();
        }
    }
}
