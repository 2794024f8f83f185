package de.talnolor.navigation.map;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Connection2;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.maps.overlay.Overlay;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.navigation.NavigationController;

/**
 * Map of a guided trip. Opened for the running navigation it draws that connection itself; opened
 * for a connection by the details page, the page draws the routes and this screen only follows
 * which connection is shown.
 */
public class NavigationMapScreen extends BasicMapScreen {

    private Connection2 connection;
    private Overlay connectionOverlay;
    private final boolean drawsConnection;

    /**
     * Shows the connection of the running navigation.
     */
    public NavigationMapScreen(AppEnvironment env, TalnolorFragment parent) {
        super(env, parent);
        this.connection = new NavigationController(env.getContext()).getCurrentConnection();
        this.drawsConnection = true;
        drawConnection();
    }

    public NavigationMapScreen(AppEnvironment env, TalnolorFragment parent, Connection2 connection) {
        super(env, parent);
        this.connection = connection;
        this.drawsConnection = false;
    }

    /**
     * Replaces the shown connection, e.g. when the user pages to another one.
     */
    public void updateConnection(Connection2 connection) {
        if (connection == this.connection) {
            return;
        }
        this.connection = connection;
        if (drawsConnection) {
            drawConnection();
        }
    }

    private void drawConnection() {
        if (connectionOverlay != null) {
            removeOverlay(connectionOverlay);
            connectionOverlay = null;
        }
        if (connection != null) {
            connectionOverlay = addConnectionOverlay(connection);
            focusOverlay(connectionOverlay);
        }
    }
}
