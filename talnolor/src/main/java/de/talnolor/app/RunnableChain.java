package de.talnolor.app;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * Tasks that run one after another on the main thread. A task hands on with proceed() (through
 * DelegatingRunnable.execute()) once it is done, so a task waiting for a dialog holds the chain.
 * Tasks may be added while the chain runs.
 */
public class RunnableChain implements Controller {

    private final LinkedList<Runnable> tasks = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public synchronized void add(Runnable task) {
        tasks.add(task);
    }

    /**
     * Posts the next task; does nothing once every task has run.
     */
    @Override
    public void proceed() {
        Runnable next;
        synchronized (this) {
            next = tasks.poll();
        }
        if (next != null) {
            handler.post(next);
        }
    }

    public void start() {
        proceed();
    }
}
