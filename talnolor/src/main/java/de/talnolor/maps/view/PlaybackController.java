package de.talnolor.maps.view;

import android.os.Handler;
import android.os.Looper;

import de.talnolor.data.DateTime;
import de.talnolor.maps.livemap.MapController;

import java.util.Timer;

/**
 * Time travel on the live map: plays the trains from a past time on, at one of several speeds,
 * until the played time reaches the present.
 */
public class PlaybackController {

    final MapController mapView;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    final int[] speeds = {1, 2, 5, 10, 30, 60};
    volatile int speedIndex;
    volatile long lastTick;
    DateTime time = new DateTime();
    private PlaybackState state = PlaybackState.STATE_INVISIBLE;
    private Timer timer;
    private boolean playing;
    private Runnable viewRefresh;

    public PlaybackController(MapController mapView) {
        this.mapView = mapView;
    }

    /**
     * Told after each tick, on the main thread, so the time shown can follow.
     */
    public void setViewRefresh(Runnable viewRefresh) {
        this.viewRefresh = viewRefresh;
    }

    public DateTime getTime() {
        return time;
    }

    public int getSpeed() {
        return speeds[speedIndex];
    }

    public PlaybackState getState() {
        return state;
    }

    void setState(PlaybackState state) {
        this.state = state;
        if (state != PlaybackState.STATE_START_RUN) {
            setPlaying(false);
            if (state == PlaybackState.STATE_INITIAL) {
                // back to the present
                synchronized (time) {
                    time = new DateTime();
                }
                mapView.setPlaybackTime(null, 1, true);
            }
        }
        refreshView();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        if (playing) {
            state = PlaybackState.STATE_START_RUN;
            mapView.setPlaybackTime(time, speeds[speedIndex], true);
            restartTimer();
        } else {
            stopTimer();
        }
    }

    void restartTimer() {
        stopTimer();
        if (playing) {
            lastTick = 0;
            timer = new Timer("PlaybackTimer", true);
            scheduleTick();
        }
    }

    private synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Schedules the next tick one second ahead.
     */
    synchronized void scheduleTick() {
        if (timer != null && playing) {
            try {
                timer.schedule(new PlaybackTask(this), 1000);
            } catch (IllegalStateException e) {
                // the timer was cancelled in between
            }
        }
    }

    void refreshView() {
        if (viewRefresh != null) {
            viewRefresh.run();
        }
    }
}
