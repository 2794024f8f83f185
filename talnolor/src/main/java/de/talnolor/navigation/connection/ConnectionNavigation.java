/*
 * Works as a self-rescheduling Runnable on a main-thread Handler. start stores the section and
 * listener and posts itself. Each run either ends the section or reports the stop and posts itself
 * again after CHECK_INTERVAL. The started flag is the state that pause, resume, stop and run
 * share.
 */
package de.talnolor.navigation.connection;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import de.talnolor.data.ConSection;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.DateTime;
import de.talnolor.navigation.NavigationHelper;
import de.talnolor.navigation.api.Navigation;
import de.talnolor.navigation.api.NavigationEvent;
import de.talnolor.navigation.api.NavigationEventListener;
import de.talnolor.utils.DateTimeUtils;

/**
 * Steps through one section of a connection by the timetable: while the section runs it reports
 * the last stop passed, and at the section's arrival time it reports DESTINATION_REACHED.
 * The checks run on the main thread.
 */
public class ConnectionNavigation implements Navigation, Runnable {

    /**
     * Checks run 15 seconds apart. For example, a section arriving 40 s from now is checked at 0,
     * 15, 30 and 45 s, and the fourth run reports arrival.
     */
    private static final long CHECK_INTERVAL = 15 * 1000;

    private final Connection2 connection;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ConSection section;
    private NavigationEventListener listener;
    private boolean started;

    public ConnectionNavigation(Connection2 connection) {
        this.connection = connection;
    }

    @Override
    public boolean start(ConSection section, NavigationEventListener listener, @Nullable DateTime nextStopTime) {
        if (section == null || listener == null) {
            return false;
        }
        // Removing pending runs first keeps a single check loop alive when start is called again
        // for the next section.
        handler.removeCallbacks(this);
        this.section = section;
        this.listener = listener;
        this.started = true;
        handler.post(this);
        return true;
    }

    @Override
    public void pause() {
        // Drops pending checks but leaves started true, so resume can post the loop again.
        handler.removeCallbacks(this);
    }

    @Override
    public void resume() {
        if (started) {
            handler.removeCallbacks(this);
            handler.post(this);
        }
    }

    @Override
    public void stop() {
        started = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!started) {
            return;
        }
        DateTime now = new DateTime();
        DateTime arrival = DateTimeUtils.getSectionTime(connection, section, false);
        if (now.getTimeValue() >= arrival.getTimeValue()) {
            // Cleared before notifying, so a later resume does not restart checks for a finished
            // section; no further post follows.
            started = false;
            listener.onEvent(NavigationEvent.DESTINATION_REACHED);
            return;
        }
        if (section instanceof ConnectionSection) {
            ConnectionSection journey = (ConnectionSection) section;
            int next = NavigationHelper.findStopIndex(connection, journey, 0, now);
            // Treats the found index as the next stop. A negative result yields the last stop (5
            // stops gives 4). Otherwise it yields the one before, floored at 0 (next 3 gives 2,
            // next 0 gives 0).
            int current = next < 0 ? journey.getStopCount() - 1 : Math.max(0, next - 1);
            listener.onStopChanged(current);
        }
        handler.postDelayed(this, CHECK_INTERVAL);
    }
}
