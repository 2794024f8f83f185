/*
 * Action page that, on confirm, hands a copy of the combined result's top connection to the target
 * screen when that screen is a ConnectionRequestScreen, then runs the base confirm; for any other
 * screen it only runs the base confirm.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ActionPage;

class PlannerSubScreen extends ActionPage {
    final CombinedResultFragment planner;
    private final TalnolorFragment screen;

    public PlannerSubScreen(final CombinedResultFragment planner, AppEnvironment context, TalnolorFragment screen) {
        super(context, planner, screen);
        this.planner = planner;
        this.screen = screen;
    }

    @Override
    protected void onConfirm() {
        if (screen instanceof ConnectionRequestScreen) {
            ((ConnectionRequestScreen) screen).setConnection(planner.topFragment.getConnectionCopy());
        }
        super.onConfirm();
    }
}
