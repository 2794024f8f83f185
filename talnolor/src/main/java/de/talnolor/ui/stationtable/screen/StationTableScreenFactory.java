package de.talnolor.ui.stationtable.screen;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.framework.TalnolorFragment;

/**
 * Builds the station board screen of a stop, e.g. for a stop of a connection.
 */
public class StationTableScreenFactory {

    private StationTableScreenFactory() {
    }

    /**
     * The departure board of the location from the given time on (now when null); null when the
     * configuration offers no screen for it.
     */
    public static TalnolorFragment createScreen(AppEnvironment env, TalnolorFragment owner, Location2 location, DateTime time) {
        if (location == null) {
            return null;
        }
        return StationTablePage.createForLocationWithOptions(env, owner, location, time != null ? time : new DateTime());
    }
}
