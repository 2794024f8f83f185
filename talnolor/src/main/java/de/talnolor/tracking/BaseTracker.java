/*
 * Turns named events and screens into TrackingEvent objects through a DefinitionStore and hands
 * them to the abstract hooks that subclasses implement. A key with no definition is dropped, with
 * a warning logged only in debug builds. Session start uses its own fixed definition, and when
 * that is absent the subclass receives null instead of an event.
 */
package de.talnolor.tracking;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import de.talnolor.app.config.tracking.DefinitionStore;
import de.talnolor.app.config.tracking.EventDefinition;
import de.talnolor.tracking.model.PropertyProvider;
import de.talnolor.tracking.model.TrackingEvent;
import de.talnolor.utils.AppHelper;

/**
 * A base class that supports tracking for info screens as well as for event data.
 * These two different kinds of data are loaded from different configurations. In the current
 * implementation everything gets mapped to TrackingEvent implementations.
 */
abstract class BaseTracker {

    private DefinitionStore definitions;
    /**
     * Package-private so that DeviceInfoProvider can reach it to read the app version.
     */
    Context context;

    BaseTracker(Context context, DefinitionStore definitions) {
        this.context = context;
        this.definitions = definitions;
    }

    void startSession() {
        // Uses getDefinition with a fixed key rather than the event or screen lookups. A found
        // definition gets its properties from DeviceInfoProvider.
        EventDefinition e = definitions.getDefinition("session-start");
        if (e == null) {
            onSessionStart(null);
        }
        else {
            onSessionStart(TrackingEvent.of(e, new DeviceInfoProvider(this)));
        }
    }

    void endSession() {
        onSessionEnd();
    }

    void trackEvent(String event, PropertyProvider p) {
        // Key lookup is per store, so the same key can be defined for one tracker and missing for
        // another.
        EventDefinition e = definitions.getEventDefinition(event);
        if (e != null) {
            onEvent(TrackingEvent.of(e, p));
        }
        else if (AppHelper.isDebugBuild()) {
            Log.w("TRACKING", "No event defined with key: " + event);
        }
    }

    void trackScreen(Activity activity, String screenName, PropertyProvider p) {
        EventDefinition e = definitions.getScreenDefinition(screenName);
        if (e != null) {
            onScreen(activity, TrackingEvent.of(e, p));
        }
        else if (AppHelper.isDebugBuild()) {
            Log.w("TRACKING", "No screen defined with key: " + screenName);
        }
    }

    protected abstract void onScreen(Activity activity, TrackingEvent e);
    protected abstract void onEvent(TrackingEvent e);
    protected abstract void onSessionEnd();
    protected abstract void onSessionStart(TrackingEvent e);
}
