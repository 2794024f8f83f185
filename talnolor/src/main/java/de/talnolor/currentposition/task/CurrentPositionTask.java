/*
 * Defers a current-position lookup: create captures the environment, callback and request code,
 * and run builds a CurrentLocationLoader from them and starts it, so the lookup begins only when
 * the task is run.
 */
package de.talnolor.currentposition.task;

import de.talnolor.app.AppEnvironment;
import de.talnolor.app.TalnolorBaseApp;
import de.talnolor.app.permission.LocationRationaleProvider;
import de.talnolor.input.location.AddressPickCallback;
import de.talnolor.utils.CurrentLocationLoader;

/**
 * Loads the current position as a location and hands it to the callback (null when it cannot be
 * found).
 */
public class CurrentPositionTask implements Runnable {

    private final AppEnvironment app;
    private final AddressPickCallback callback;
    private final int requestCode;

    private CurrentPositionTask(AppEnvironment app, AddressPickCallback callback, int requestCode) {
        this.app = app;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    public static CurrentPositionTask create(AppEnvironment app, AddressPickCallback callback, int requestCode) {
        return new CurrentPositionTask(app, callback, requestCode);
    }

    @Override
    public void run() {
        TalnolorBaseApp activity = app.getApp();
        // The app object is passed for both of the loader's first two parameters, and a new
        // rationale provider is built from the environment's context on each run.
        new CurrentLocationLoader(activity, activity, new LocationRationaleProvider(app.getContext()), callback, requestCode).start();
    }
}
