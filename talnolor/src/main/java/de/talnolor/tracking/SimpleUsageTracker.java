/*
 * Writes every session marker, screen and event to the Android log under the tag TRACKING. The
 * event name goes on the first line, then one tab-indented key: value line per parameter.
 */
package de.talnolor.tracking;

import android.util.Log;

import de.talnolor.tracking.model.TrackingEvent;
import de.talnolor.tracking.model.TrackingParam;

/**
 * A simple tracking implementation that just copies all the data to the systems log.
 */
class SimpleUsageTracker implements UsageTracker {
    @Override
    public void sessionStart(TrackingEvent e) {
        // BaseTracker passes null when no session-start definition exists, so then only the plain
        // marker is logged.
        if (e != null) {
            log("SESSION START: ", e);
        }
        else {
            Log.i("TRACKING", "SESSION START");
        }
    }

    @Override
    public void sessionEnd() {
        Log.i("TRACKING", "SESSION END");
    }

    @Override
    public void trackScreen(TrackingEvent screen) {
        log("SCREEN: ", screen);
    }

    @Override
    public void trackEvent(TrackingEvent event) {
        log("EVENT: ", event);
    }

    /**
     * Example: an event named open with one parameter id=7 logs "EVENT: open", then a line with a
     * tab and "id: 7".
     */
    private void log(String prefix, TrackingEvent event) {
        StringBuilder b = new StringBuilder();
        b.append(prefix).append(event.getName()).append("\n");
        for(TrackingParam param : event.getParams()) {
            b.append("\t").append(param.getKey()).append(": ").append(param.getValue()).append("\n");
        }
        Log.i("TRACKING",b.toString());
    }
}
