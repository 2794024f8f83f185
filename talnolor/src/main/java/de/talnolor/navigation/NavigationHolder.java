package de.talnolor.navigation;

import android.support.annotation.Nullable;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Connection2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.navigation.api.NavigationManager;

/**
 * Der Holder ist für die Verwaltung des Navigationsmanagers zuständig.
 *
 * <p>
 * Der Navigationsmanager wird nur bei Bedarf via {@link #getInstance(AppEnvironment)} erzeugt.
 * Die Verwendung erfolgt immer als Singleton.
 */
public class NavigationHolder {
    /**
     * Package-private so NavigationStateListener can call refresh on it; stays null until the
     * first getInstance.
     */
    static NavigationManager instance;

    /**
     * Synchronized so concurrent first calls create only one manager.
     */
    public static synchronized NavigationManager getInstance(AppEnvironment environment) {
        if (instance == null) {
            createInstance(environment);
        }

        return instance;
    }

    private static void createInstance(AppEnvironment environment) {
        // The controller is used only to read the stored connection and request, so a recreated
        // manager picks up whatever navigation the store holds.
        NavigationController controller = new NavigationController(environment.getContext());
        createManager(environment, controller.getCurrentConnection(), controller.getCurrentRequest());
        // Added after instance is assigned, because the listener dereferences
        // NavigationHolder.instance.
        instance.addStateListener(new NavigationStateListener());
    }

    /**
     * Erstellt einen Navigationsmanager.
     *
     * @param environment the given AppEnvironment
     * @param connection The connection to navigate
     * @param request The request belonging to the connection, may be null.
     */
    private static void createManager(AppEnvironment environment, @Nullable Connection2 connection, @Nullable ConnectionRequest request) {
        instance = new SimpleNavigationManager(environment, connection, request);
    }

    /**
     * Returns whether the navigation manager has been created.
     *
     * @return true if a navigation manager exists, false otherwise.
     */
    public static boolean isActive() {
        return instance != null;
    }
}
