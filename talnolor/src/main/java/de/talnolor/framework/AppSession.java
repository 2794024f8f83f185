/*
 * Keeps the most recently created, started or resumed TalnolorBaseApp in a static weak reference.
 * The reference is fed by lifecycle callbacks, which register installs once on the application.
 * getActivity may return null.
 */
package de.talnolor.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import de.talnolor.app.TalnolorBaseApp;

import java.lang.ref.WeakReference;

/**
 * Knows the app activity of the running session, for fragments that need it before they are
 * attached.
 */
public class AppSession implements Application.ActivityLifecycleCallbacks {

    /**
     * Weak, so a finished activity can still be collected; it starts empty, so getActivity returns
     * null until an app activity appears.
     */
    private static WeakReference<TalnolorBaseApp> activity = new WeakReference<>(null);

    private AppSession() {
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new AppSession());
    }

    public static TalnolorBaseApp getActivity() {
        return activity.get();
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
        if (created instanceof TalnolorBaseApp) {
            activity = new WeakReference<>((TalnolorBaseApp) created);
        }
    }

    @Override
    public void onActivityStarted(Activity started) {
        // Started and resumed reuse the creation path, so returning to an app activity makes it
        // the current one again.
        onActivityCreated(started, null);
    }

    @Override
    public void onActivityResumed(Activity resumed) {
        onActivityCreated(resumed, null);
    }

    @Override
    public void onActivityPaused(Activity paused) {
    }

    @Override
    public void onActivityStopped(Activity stopped) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        // Cleared only when the destroyed activity is the one held, so destroying an older
        // activity keeps the newer reference.
        if (activity.get() == destroyed) {
            activity = new WeakReference<>(null);
        }
    }
}
