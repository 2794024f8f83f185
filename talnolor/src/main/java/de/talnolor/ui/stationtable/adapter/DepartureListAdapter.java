package de.talnolor.ui.stationtable.adapter;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.StopTable;
import de.talnolor.ui.stationtable.view.StationTableHost;

/**
 * Station table list of single entries with date labels.
 */
public class DepartureListAdapter extends StationTableAdapter {

    private StopTable table;

    public DepartureListAdapter(AppEnvironment env, StationTableHost host) {
        super(env, host);
    }

    /**
     * Prepares the list for a flight information board.
     */
    public void prepare() {
        enableFlightInfo();
    }

    /**
     * Collapses all entries again.
     */
    public void reset() {
        expandStates.clear();
        notifyDataSetChanged();
    }

    @Override
    public void setStopTable(StopTable stopTable) {
        if (stopTable != null) {
            table = stopTable;
        }
        super.setStopTable(stopTable);
    }

    public void setDeparture(boolean departure) {
        setArrival(!departure);
    }

    /**
     * Shows real-time (true) or planned times; the rows are rebuilt once there is a table.
     */
    public void setShowTime(boolean showTime) {
        if (table == null) {
            detailed = showTime;
        } else if (detailed != showTime) {
            setDetailed(showTime);
        }
    }

    /**
     * Rebuilds the rows from the current table, so they follow the current time.
     */
    public void clearItems() {
        if (table != null) {
            super.setStopTable(table);
        } else {
            clearAll();
        }
        notifyDataSetChanged();
    }
}
