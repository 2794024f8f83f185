/*
 * Click listener that passes null to the planner's history handler as the selected location; the
 * clicked view is not used.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

class ClearStartClickListener implements View.OnClickListener {
    final ConnectionRequestScreen planner;

    ClearStartClickListener(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void onClick(View v) {
        planner.historyHandler.selectLocation(null);
    }
}
