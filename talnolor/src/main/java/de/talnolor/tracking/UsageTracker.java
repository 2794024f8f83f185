package de.talnolor.tracking;

import de.talnolor.tracking.model.TrackingEvent;

/**
 * sessionStart may receive null when the mapping defines no "session-start" entry, so
 * implementations must accept null.
 */
public interface UsageTracker {

    /**
     * marks the start of a "tracking session".
     */
    void sessionStart(TrackingEvent e);

    /**
     * marks the end of a "session".
     */
    void sessionEnd();

    /**
     * Tracks a change of screen triggered by the user inside an activity
     *
     * @param screen to track
     */
    void trackScreen(TrackingEvent screen);

    /**
     * Tracks an event that is triggered by the user.
     *
     * @param e the event
     */
    void trackEvent(TrackingEvent e);
}
