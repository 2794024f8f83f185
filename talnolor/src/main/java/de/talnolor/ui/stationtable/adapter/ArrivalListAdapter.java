package de.talnolor.ui.stationtable.adapter;

import de.talnolor.app.AppEnvironment;
import de.talnolor.ui.stationtable.view.StationTableHost;

/**
 * Station table list with the entries grouped by product group and line.
 */
public class ArrivalListAdapter extends StationTableGroupedAdapter {

    private boolean showTime;

    public ArrivalListAdapter(AppEnvironment env, StationTableHost host) {
        super(env, host);
    }

    public void setDeparture(boolean departure) {
        setArrival(!departure);
    }

    /**
     * Shows real-time (true) or planned times; the groups are rebuilt on a change.
     */
    public void setShowTime(boolean showTime) {
        if (this.showTime != showTime) {
            this.showTime = showTime;
            setDetailed(showTime);
        }
    }
}
