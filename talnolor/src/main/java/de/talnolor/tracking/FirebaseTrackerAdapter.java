/*
 * Plugs into BaseTracker with a FirebaseTrackerContract delegate that TrackerFactory builds by
 * reflection. Definitions are resolved by the base class before any of the four hooks below
 * receives the resulting event.
 */
package de.talnolor.tracking;

import android.app.Activity;
import android.content.Context;

import de.talnolor.app.config.tracking.DefinitionStore;
import de.talnolor.tracking.model.TrackingEvent;

class FirebaseTrackerAdapter extends BaseTracker {

    private FirebaseTrackerContract firebase;

    FirebaseTrackerAdapter(Context context, FirebaseTrackerContract firebase, DefinitionStore definitions) {
        super(context, definitions);
        this.firebase = firebase;
    }

    @Override
    protected void onScreen(Activity activity, TrackingEvent e) {

    }

    @Override
    protected void onEvent(TrackingEvent e) {

    }

    @Override
    protected void onSessionEnd() {

    }

    @Override
    protected void onSessionStart(TrackingEvent e) {

    }
}
