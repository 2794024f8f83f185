package de.talnolor.tracking;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import de.talnolor.app.SettingsStore;
import de.talnolor.tracking.model.PropertyProvider;

import java.util.List;

/**
 * Provides an abstracted access to different tracking implementations, i.e. it provides methods
 * for setting up a session and for tracking different information in this session.
 */
public class TrackingManager {

    /**
     * Accessed only inside synchronized static methods. Null means not started or already stopped;
     * event and screen calls do nothing then.
     */
    private static List<BaseTracker> trackers;
    private static String lastScreen;


    private static void loadTrackers(Context context) {
        if (trackers == null) {
            trackers = TrackerFactory.createTrackers(context);
        }
    }

    /**
     * initializes different tracking implementations.
     */
    public static synchronized void start(Context context) {
        // only track if tracking is enabled in the settings
        if (!SettingsStore.getInstance().isTrackingEnabled()) {
            // trackers stays null here, so all later track calls are no-ops.
            return;
        }
        loadTrackers(context);
        // Calling start twice without stop reuses the same list and starts another session on
        // every tracker.
        for (BaseTracker t : trackers) {
            t.startSession();
        }
    }

    /**
     * stops different tracking implementations.
     */
    public static synchronized void stop() {
        if (trackers != null) {
            for (BaseTracker t : trackers) {
                t.endSession();
            }
        }
        // trackers are created again on the next start
        trackers = null;
        lastScreen = null;
    }

    /**
     * tracks the occurrence of an event (like a state transition) without any additional details.
     */
    public static synchronized void trackEvent(String key) {
        trackEvent(key, null);
    }

    /**
     * tracks the occurrence of an Event with some additional props to be mapped
     */
    public static synchronized void trackEvent(String event, PropertyProvider p) {
        if (trackers != null) {
            for (BaseTracker t : trackers) {
                t.trackEvent(event, p);
            }
        }
    }

    /**
     * track the screen switch
     */
    public static void track(String event, PropertyProvider p) {
        trackEvent(event, p);
    }

    public static synchronized void trackScreen(@Nullable Activity a, String name) {
        trackScreen(a, name, null);
    }

    public static synchronized void trackScreen(@Nullable Activity a, String name, PropertyProvider p) {
        if (trackers == null) {
            return;
        }
        // Repeated calls with the same name are reported once. TextUtils.equals also handles null.
        // stop resets lastScreen, so after a restart the same screen is reported again.
        if (!TextUtils.equals(name, lastScreen)) {
            if (trackers != null) {
                for (BaseTracker t : trackers) {
                    t.trackScreen(a, name, p);
                }
            }
            lastScreen = name;
        }
    }
}
