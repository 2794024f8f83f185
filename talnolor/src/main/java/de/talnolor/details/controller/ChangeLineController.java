/*
 * Wires one view of the connection details to a click handler that opens a station table page. The
 * constructor sets or clears the listener according to the clickable flag. A click then looks up
 * the arrival location of the section at partIndex in the stored connection and asks
 * StationTablePage for a page for that station.
 */
package de.talnolor.details.controller;

import android.view.View;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Connection2;
import de.talnolor.data.Location2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.stationtable.screen.StationTablePage;

/**
 * Makes the change line of connection details open the station of the change (the arrival of the
 * part before it), when clickable.
 */
public class ChangeLineController implements View.OnClickListener {

    private final AppEnvironment app;
    private final TalnolorFragment screen;
    private final Connection2 connection;
    private final int partIndex;

    /**
     * @param originQuery the request the connection was found with
     */
    public ChangeLineController(AppEnvironment app, TalnolorFragment screen, View view, ConnectionRequest originQuery,
                                Connection2 connection, int partIndex, boolean clickable) {
        this.app = app;
        this.screen = screen;
        this.connection = connection;
        this.partIndex = partIndex;
        // When not clickable, the listener is removed and clickability is turned off, so a reused
        // view keeps no earlier click action.
        view.setOnClickListener(clickable ? this : null);
        view.setClickable(clickable);
    }

    @Override
    public void onClick(View v) {
        // An index outside the sections, or a section without an arrival, makes the click do
        // nothing; for example, partIndex 3 on a connection with 3 sections returns at once.
        if (partIndex < 0 || partIndex >= connection.getSectionCount()
                || connection.getSection(partIndex).getArrival() == null) {
            return;
        }
        Location2 station = connection.getSection(partIndex).getArrival().getLocation();
        if (station == null) {
            return;
        }
        TalnolorFragment page = StationTablePage.createForRequest(app, screen, new StationBoardRequest(station, null, true));
        // If no page could be created for the request, the click ends without changing the screen.
        if (page != null) {
            app.getApp().showScreen(page, screen, 7);
        }
    }
}
