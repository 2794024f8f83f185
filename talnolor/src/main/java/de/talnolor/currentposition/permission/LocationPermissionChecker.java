package de.talnolor.currentposition.permission;

import android.Manifest;

import de.talnolor.app.AppEnvironment;
import de.talnolor.app.TalnolorBaseApp;
import de.talnolor.app.permission.LocationCallback2;
import de.talnolor.app.permission.LocationDialogHelper;
import de.talnolor.app.permission.LocationRationaleProvider;
import de.talnolor.app.permission.LocationRequestTask;
import de.talnolor.app.permission.PermissionResult;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ListUtils;

import java.util.List;

/**
 * Asks for the location permission and runs the task once it is granted. A denial ends quietly;
 * the screen keeps showing the search.
 */
public class LocationPermissionChecker implements LocationCallback2 {

    private final AppEnvironment app;
    private final TalnolorFragment screen;
    private final Runnable task;

    private LocationPermissionChecker(AppEnvironment app, TalnolorFragment screen, Runnable task) {
        this.app = app;
        this.screen = screen;
        this.task = task;
    }

    public static LocationPermissionChecker create(AppEnvironment app, TalnolorFragment screen, Runnable task) {
        return new LocationPermissionChecker(app, screen, task);
    }

    /**
     * Whether the app can use the position at all: it asks for a location permission in its
     * manifest.
     */
    public boolean isAvailable() {
        List<String> declared = ListUtils.toArrayList(app.getContext());
        return declared.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                || declared.contains(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void start() {
        TalnolorBaseApp activity = app.getApp();
        new LocationRequestTask(activity, activity, new LocationDialogHelper(app.getContext()),
                new LocationRationaleProvider(app.getContext()), this).start();
    }

    @Override
    public void onPermissionResult(PermissionResult result) {
        // the screen may have been left while the system dialog was shown
        if (result.isGranted() && (screen == null || screen.isAdded())) {
            task.run();
        }
    }
}
