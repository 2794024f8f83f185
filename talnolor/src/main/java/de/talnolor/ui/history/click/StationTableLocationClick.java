package de.talnolor.ui.history.click;

import android.view.View;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.stationtable.screen.StationTablePage;

/**
 * Listener for a click on a location history view, that opens the station table
 */
public class StationTableLocationClick extends LocationHistoryClickListener {

    /***
     * Creates a new history click listener
     *
     * @param app The app environment
     */
    public StationTableLocationClick(AppEnvironment app) {
        super(app);
    }

    @Override
    protected void onLocationSelected(View view, Location2 location) {
        TalnolorFragment currentPage = app.getApp().getCurrentFragment(false);

        // createForLocation may return null. Then nothing is shown and the click has no visible
        // effect.
        TalnolorFragment stationTablePage = StationTablePage.createForLocation(app, currentPage, location);
        if (stationTablePage != null) {
            app.getApp().show(stationTablePage, currentPage, 7);
        }
    }

}
