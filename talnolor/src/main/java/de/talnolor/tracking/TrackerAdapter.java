/*
 * Bridges BaseTracker's hooks to a UsageTracker by forwarding each TrackingEvent unchanged. The
 * activity given to onScreen is not passed on, since UsageTracker.trackScreen takes only the
 * event.
 */
package de.talnolor.tracking;

import android.app.Activity;
import android.content.Context;

import de.talnolor.app.config.tracking.DefinitionStore;
import de.talnolor.tracking.model.TrackingEvent;

class TrackerAdapter extends BaseTracker {

    private UsageTracker tracker;

    TrackerAdapter(Context context, UsageTracker tracker, DefinitionStore definitions) {
        super(context, definitions);
        this.tracker = tracker;
    }

    @Override
    protected void onScreen(Activity activity, TrackingEvent e) {
        this.tracker.trackScreen(e);
    }

    @Override
    protected void onEvent(TrackingEvent e) {
        this.tracker.trackEvent(e);
    }

    @Override
    protected void onSessionEnd() {
        tracker.sessionEnd();
    }

    @Override
    protected void onSessionStart(TrackingEvent e) {
        this.tracker.sessionStart(e);
    }
}
