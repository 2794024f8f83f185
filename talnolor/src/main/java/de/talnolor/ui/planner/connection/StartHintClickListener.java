/*
 * Opens a location search screen for the start field, code 100, with the picked result going to
 * the planner's history handler.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.ui.lookup.LocationSearchScreen;

class StartHintClickListener implements View.OnClickListener {
    final ConnectionRequestScreen planner;

    StartHintClickListener(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void onClick(View v) {
        // Config decides the filters: REQUEST_START_CURRENT_POS, default true, goes to
        // setStationsOnly and REQUEST_START_CURRENT_TRIP, default false, to setAllowStops.
        LocationSearchScreen screen = new LocationSearchScreen(planner.talnolorContext, planner, planner.historyHandler, 100).setStationsOnly(AppConfig.getInstance().getBoolean("REQUEST_START_CURRENT_POS", true)).setAllowStops(AppConfig.getInstance().getBoolean("REQUEST_START_CURRENT_TRIP", false)).setDoneAction(true).setTitleRes(R.string.haf_hint_start);
        // An existing start name is used as the initial query.
        if (planner.connection.getStart() != null) {
            screen.setInitialQuery(planner.connection.getStart().getName(), true);
        }
        screen.setTitle(planner.getContext().getString(R.string.haf_hint_start));
        screen.setAllowHistory(true);
        planner.talnolorContext.getApp().showScreen(screen, planner, 7);
    }
}
