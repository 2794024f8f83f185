package de.talnolor.navigation.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.NavigationMode;
import de.talnolor.data.Connection2;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.navigation.NavigationController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs a navigation along one connection. Subclasses decide how the sections are stepped through;
 * this class keeps the connection, the running state and the listeners.
 * <p>
 * The connection and request are also kept in the NavigationController's store, so a manager
 * created later picks up a navigation that is still going on.
 */
public abstract class NavigationManager {

    public final AppEnvironment environment;

    private Connection2 connection;
    private ConnectionRequest request;
    private boolean running;
    private boolean paused;

    private final List<NavigationListener> stateListeners = new CopyOnWriteArrayList<NavigationListener>();
    private final List<de.talnolor.navigation.events.NavigationListener> listeners =
            new CopyOnWriteArrayList<de.talnolor.navigation.events.NavigationListener>();

    protected NavigationManager(@NonNull AppEnvironment environment, @Nullable Connection2 connection, @Nullable ConnectionRequest request) {
        this.environment = environment;
        this.connection = connection;
        this.request = request;
    }

    /**
     * Starts a navigation on the given connection. A running navigation is stopped first.
     */
    public void start(@NonNull Connection2 connection, @Nullable ConnectionRequest request) {
        if (running) {
            stop();
        }
        new NavigationController(environment.getContext()).startNavigation(connection, request);
        this.connection = connection;
        this.request = request;
        reset();
        start();
    }

    /**
     * (Re)starts the navigation on the current connection.
     *
     * @return whether the navigation runs
     */
    public boolean start() {
        if (connection == null) {
            return false;
        }
        running = true;
        paused = false;
        dispatchEvent(NavigationEvent.NAVIGATION_STARTED);
        notifyStateChanged();
        return true;
    }

    protected boolean pause() {
        if (!running || paused) {
            return false;
        }
        paused = true;
        dispatchEvent(NavigationEvent.NAVIGATION_PAUSED);
        notifyStateChanged();
        return true;
    }

    protected boolean resume() {
        if (!running || !paused) {
            return false;
        }
        paused = false;
        dispatchEvent(NavigationEvent.NAVIGATION_RESUMED);
        notifyStateChanged();
        return true;
    }

    protected void stop() {
        running = false;
        paused = false;
        notifyStateChanged();
    }

    /**
     * Puts the navigation back to the first section of the current connection.
     */
    protected abstract void reset();

    public abstract int getSectionIndex();

    public abstract int getStopIndex();

    protected abstract boolean isSimulated();

    /**
     * This manager steps through the sections by time only.
     */
    public boolean isLocationBased() {
        return false;
    }

    /**
     * Stops the navigation on the user's request and forgets the stored connection.
     */
    public void stopNavigation() {
        stop();
        new NavigationController(environment.getContext()).stopNavigation();
        dispatchEvent(NavigationEvent.NAVIGATION_STOPPED);
    }

    /**
     * Ends the navigation, either at the destination or because it was given up.
     */
    protected void finish(boolean destinationReached) {
        stop();
        new NavigationController(environment.getContext()).stopNavigation();
        dispatchEvent(destinationReached ? NavigationEvent.NAVIGATION_FINISHED : NavigationEvent.NAVIGATION_STOPPED);
    }

    protected void abort() {
        finish(false);
    }

    /**
     * Called at the departure of the first section: a journey that is already over is finished,
     * otherwise the listeners are told to refresh.
     */
    public void checkArrival() {
        if (!running || connection == null) {
            return;
        }
        DateTime arrival = new DateTime(connection.getBaseDate().getDate(), connection.getArrival().getArrivalTime());
        if (new DateTime().getTimeValue() >= arrival.getTimeValue()) {
            finish(true);
        } else {
            notifyStateChanged();
        }
    }

    /**
     * The app went to the foreground (true) or background (false). In the background the
     * navigation pauses, unless it is configured to run in the background.
     */
    public void setActive(boolean active) {
        if (active) {
            resume();
        } else if (AppConfig.getInstance().getNavigationMode() != NavigationMode.BACKGROUND) {
            pause();
        }
    }

    /**
     * Takes over a connection that was updated in the store (e.g. by real-time data).
     */
    public void refresh() {
        Connection2 stored = new NavigationController(environment.getContext()).getCurrentConnection();
        if (stored != null && stored != connection) {
            connection = stored;
            dispatchEvent(NavigationEvent.CONNECTION_UPDATED);
        }
    }

    public boolean isNavigationRunning() {
        return running;
    }

    @Nullable
    public Connection2 getConnection() {
        return connection;
    }

    public void addStateListener(NavigationListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(NavigationListener listener) {
        stateListeners.remove(listener);
    }

    public void addListener(de.talnolor.navigation.events.NavigationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(de.talnolor.navigation.events.NavigationListener listener) {
        listeners.remove(listener);
    }

    protected void notifyStateChanged() {
        for (NavigationListener listener : stateListeners) {
            listener.onStateChanged();
        }
    }

    protected void dispatchEvent(NavigationEvent event) {
        for (de.talnolor.navigation.events.NavigationListener listener : listeners) {
            listener.onNavigationEvent(event);
        }
    }
}
