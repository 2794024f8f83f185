/*
 * Moves the page's request to the time of the last shown entry and refreshes the board, asking it
 * to scroll once the result is shown.
 */
package de.talnolor.ui.stationtable.view;

import android.view.View;

import de.talnolor.data.DateTime;
import de.talnolor.data.StopEntry;
import de.talnolor.utils.StopEntryHelper;

/**
 * Asks for later departures or arrivals: the board is requested again from the time of its last
 * entry.
 */
class LaterClickListener implements View.OnClickListener {
    final StationTableResultFragment owner;

    LaterClickListener(StationTableResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Returns while loading or without entries, so a last entry always exists below.
        if (owner.loading || owner.tableData == null || owner.tableData.getEntryCount() == 0) {
            return;
        }
        StopEntry last = owner.tableData.getEntry(owner.tableData.getEntryCount() - 1);
        // The arrival flag is the inverse of isDeparture; when no time is found the request keeps
        // its date.
        DateTime lastTime = StopEntryHelper.getDateTime(last, !owner.requestParams.isDeparture(), false);
        if (lastTime != null) {
            owner.requestParams.setDate(lastTime);
        }
        owner.scrollOnShow = true;
        owner.refresh();
    }
}
