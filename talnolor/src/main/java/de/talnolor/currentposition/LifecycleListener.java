package de.talnolor.currentposition;

import de.talnolor.app.AppEnvironment;
import de.talnolor.currentposition.task.CurrentPositionTask;
import de.talnolor.input.location.AddressPickCallback;

/**
 * Looks up the current position while the location permission is already granted; the callback
 * gets the position as location, or null.
 */
public class LifecycleListener {

    private final CurrentPositionTask task;

    public LifecycleListener(AppEnvironment app, AddressPickCallback callback, int requestCode) {
        this.task = CurrentPositionTask.create(app, callback, requestCode);
    }

    public void start() {
        task.run();
    }
}
