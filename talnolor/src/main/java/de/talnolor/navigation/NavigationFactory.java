package de.talnolor.navigation;

import android.content.Context;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Connection2;
import de.talnolor.navigation.api.Navigation;
import de.talnolor.navigation.connection.ConnectionNavigation;

public class NavigationFactory {

    /**
     * The context is not used; the result matches createNavigation(environment, connection).
     */
    public static Navigation createNavigation(Context context,
            Connection2 connection) {
        return new ConnectionNavigation(connection) ;
    }

    /**
     * Creates a navigation for an {@link AppEnvironment} and a {@link Connection2}.
     *
     * @param environment The given AppEnvironment
     * @param connection The connection to navigate
     *
     * @return a {@link ConnectionNavigation} for the connection
     */
    public static Navigation createNavigation(AppEnvironment environment, Connection2 connection) {
        // The environment is not used; every call returns a new ConnectionNavigation.
        return new ConnectionNavigation(connection);
    }

    /**
     * Creates a navigation for an {@link AppEnvironment} and a {@link Connection2}
     * via {@link #createNavigation(AppEnvironment, Connection2)}.
     *
     * @param environment The given AppEnvironment
     * @param connection The connection to navigate
     *
     * @return a {@link ConnectionNavigation} for the connection
     */
    public static Navigation createNavigationForApp(AppEnvironment environment, Connection2 connection) {
        return createNavigation(environment, connection);
    }
}
