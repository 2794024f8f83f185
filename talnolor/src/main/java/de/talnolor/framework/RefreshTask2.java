/*
 * Timer task that calls refresh(position) on a Refreshable, either directly on the timer thread
 * or, by default, on the main looper via RefreshTaskRunner.
 */
package de.talnolor.framework;

import android.os.Handler;
import android.os.Looper;

import de.talnolor.main.Refreshable;

import java.util.TimerTask;

public class RefreshTask2 extends TimerTask {
    Refreshable target;
    int position = 0;
    private boolean onMainThread;

    public RefreshTask2(Refreshable target, int position, boolean onMainThread) {
        this.target = target;
        this.position = position;
        this.onMainThread = onMainThread;
    }

    public RefreshTask2(Refreshable target) {
        this(target, 0, true);
    }

    @Override
    public void run() {
        if (onMainThread) {
            // RefreshTaskRunner reads target and position when it runs, not when it is posted.
            new Handler(Looper.getMainLooper()).post(new RefreshTaskRunner(this));
        } else {
            target.refresh(position);
        }
    }
}
