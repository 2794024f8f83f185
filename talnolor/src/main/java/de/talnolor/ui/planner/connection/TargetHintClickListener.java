/*
 * Opens a location search screen for the target field, code 200, with the picked result going to
 * the planner's history handler.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.ui.lookup.LocationSearchScreen;

class TargetHintClickListener implements View.OnClickListener {
    final ConnectionRequestScreen planner;

    TargetHintClickListener(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void onClick(View v) {
        int[] filterIds;
        // When the start is free text, the search is limited with filter id 1; otherwise no filter
        // is set.
        if (planner.connection.getStartText() != null) {
            filterIds = new int[]{1};
        } else {
            filterIds = null;
        }
        LocationSearchScreen screen = new LocationSearchScreen(planner.talnolorContext, planner, planner.historyHandler, 200).setFilterIds(filterIds).setDoneAction(true).setTitleRes(R.string.haf_hint_target);
        // An existing target name becomes the initial query.
        if (planner.connection.getTarget() != null) {
            screen.setInitialQuery(planner.connection.getTarget().getName(), true);
        }
        screen.setTitle(planner.getContext().getString(R.string.haf_hint_target));
        screen.setAllowHistory(true);
        planner.talnolorContext.getApp().showScreen(screen, planner, 7);
    }
}
