/*
 * Flips the static drop-down expanded flag on each click and redraws the planner's header with the
 * new state, passing true as second argument.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

class MenuToggleClickListener implements View.OnClickListener {
    final ConnectionRequestScreen planner;

    MenuToggleClickListener(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void onClick(View v) {
        ConnectionRequestScreen.dropDownInitExpanded = !ConnectionRequestScreen.dropDownInitExpanded;
        planner.updateDropDownHeader(ConnectionRequestScreen.dropDownInitExpanded, true);
    }
}
