/*
 * On click, rebuilds the planner's request parameters from the current start, target, request time
 * and options, then refreshes the option description.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequestParams;

class ResetConnectionClickListener implements View.OnClickListener {
    final ConnectionRequestScreen planner;

    ResetConnectionClickListener(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void onClick(View v) {
        // Only these four values are passed into the new request; whatever else the old params
        // object held is not carried over.
        planner.connection = new ConnectionRequestParams(new ConnectionRequest(planner.connection.getStart(), planner.connection.getTarget(), planner.connection.getRequestTime(), planner.connection.getOptions()));
        planner.refreshOptionDescription();
    }
}
