/*
 * Tracks the perl views of one connection's route and sets each one's progress from 0 to 100 by
 * the current minute. Callers set the connection, then add perls in route order: addStopPerl
 * remembers its section and stop time, which a following addChangePerl uses as its start, with the
 * next section's departure as its end. enableRecoloring turns updates on and applies them once;
 * startRecoloring repeats them on the main-thread handler until stopRecoloring or
 * disableRecoloring, which also resets every perl to 0. A new connection drops all perls and the
 * remembered stop.
 */
package de.talnolor.utils;

import android.os.Handler;
import android.os.Looper;

import de.talnolor.data.ConSection;
import de.talnolor.data.Connection2;
import de.talnolor.data.DateTime;
import de.talnolor.ui.view.perl.PerlView;

import java.util.ArrayList;
import java.util.List;

/**
 * Colours the perls of a connection's route by the passing time: a stop perl counts as passed at
 * its stop time, a change perl fills up between the arrival before it and the next departure.
 * While recoloring runs the progress is refreshed every 30 seconds.
 */
public class PerlLineHelper implements Runnable {

    private static final long INTERVAL = 30 * 1000;
    private static final int MIN_PROGRESS = 0;
    private static final int MAX_PROGRESS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Perl> perls = new ArrayList<Perl>();
    private Connection2 connection;
    private boolean enabled;
    private boolean running;
    /**
     * Stays -1 until addStopPerl runs, so an earlier change perl looks up section 0's departure
     * but starts at -1, which keeps its progress at 0.
     */
    private int lastSectionIndex = -1;
    private int lastStopTime = -1;

    public void setConnection(Connection2 connection) {
        this.connection = connection;
        perls.clear();
        lastSectionIndex = -1;
        lastStopTime = -1;
    }

    /**
     * @param offset 0 for the section's start stop, -1 for its end stop
     */
    public void addStopPerl(PerlView view, int sectionIndex, int offset) {
        // An offset of 0 selects the departure; any other value, including -1, selects the
        // arrival.
        int time = getStopTime(sectionIndex, offset == 0);
        lastSectionIndex = sectionIndex;
        lastStopTime = time;
        addPerl(view, time, time);
    }

    public void addChangePerl(PerlView view) {
        int end = getStopTime(lastSectionIndex + 1, true);
        // Without a next departure the change perl becomes a point at the arrival time and is full
        // from that minute on.
        addPerl(view, lastStopTime, end >= 0 ? end : lastStopTime);
    }

    public void enableRecoloring() {
        enabled = true;
        update();
    }

    public void disableRecoloring() {
        enabled = false;
        stopRecoloring();
        for (Perl perl : perls) {
            perl.view.setProgress(MIN_PROGRESS);
        }
    }

    public void startRecoloring() {
        if (enabled && !running) {
            running = true;
            // Calling run directly updates at once and posts the first repeat; the running check
            // keeps a second call from starting a second chain of posts.
            run();
        }
    }

    public void stopRecoloring() {
        running = false;
        // Removing the pending post keeps a queued run from updating after the stop.
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        update();
        if (running) {
            handler.postDelayed(this, INTERVAL);
        }
    }

    private void update() {
        if (!enabled) {
            return;
        }
        int now = new DateTime().getTotalMinutes();
        for (Perl perl : perls) {
            perl.view.setProgress(getProgress(perl, now));
        }
    }

    private int getProgress(Perl perl, int now) {
        if (perl.start < 0) {
            return MIN_PROGRESS;
        }
        // A perl of zero length jumps from 0 to 100 at its start minute.
        if (perl.end <= perl.start) {
            return now >= perl.start ? MAX_PROGRESS : MIN_PROGRESS;
        }
        if (now <= perl.start) {
            return MIN_PROGRESS;
        }
        if (now >= perl.end) {
            return MAX_PROGRESS;
        }
        // Linear fill, truncated: start 600, end 630, now 615 gives 100 * 15 / 30 = 50.
        return MIN_PROGRESS + (MAX_PROGRESS - MIN_PROGRESS) * (now - perl.start) / (perl.end - perl.start);
    }

    private void addPerl(PerlView view, int start, int end) {
        if (view == null) {
            return;
        }
        view.setMinProgress(MIN_PROGRESS);
        view.setMaxProgress(MAX_PROGRESS);
        Perl perl = new Perl(view, start, end);
        perls.add(perl);
        if (enabled) {
            // A perl added while recoloring is on shows its progress at once rather than at the
            // next 30-second tick.
            view.setProgress(getProgress(perl, new DateTime().getTotalMinutes()));
        }
    }

    /**
     * Minutes since 1970 of the section's departure or arrival, realtime first; -1 without one.
     */
    private int getStopTime(int sectionIndex, boolean departure) {
        if (connection == null || connection.getDate() == null || sectionIndex < 0
                || sectionIndex >= connection.getSectionCount()) {
            return -1;
        }
        ConSection section = connection.getSection(sectionIndex);
        if (section == null || (departure ? section.getDeparture() : section.getArrival()) == null) {
            return -1;
        }
        return DateTimeUtils.getSectionTime(connection, section, departure).getTotalMinutes();
    }

    private static final class Perl {
        final PerlView view;
        final int start;
        final int end;

        Perl(PerlView view, int start, int end) {
            this.view = view;
            this.start = start;
            this.end = end;
        }
    }
}
