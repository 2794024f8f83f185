/*
 * Builds the planner's action menu and dispatches its actions. The constructor creates five
 * buttons and registers only some on the planner: the unlabelled cancel-kind action always,
 * take-me-home when available, either the complete clear or the partial reset when input reset is
 * on, and options only when options are not shown in the screen itself. onAction compares the
 * pressed button by identity and acts on the planner's request, views and map; setActionsEnabled
 * toggles buttons while a request loads.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.HomeRouteStarter;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ActionPage;

class PlannerActionsMenu extends ActionPage {
    final ConnectionRequestScreen planner;
    private DialogButton emptyAction;
    private DialogButton clearAction;
    private DialogButton homeAction;
    private DialogButton optionsAction;
    private DialogButton resetAction;

    public PlannerActionsMenu(ConnectionRequestScreen planner) {
        super(planner.talnolorContext, planner);
        this.planner = planner;
        emptyAction = new DialogButton("", DialogButton.kindCancel, 1);
        homeAction = new DialogButton(planner.talnolorContext.getContext().getString(R.string.haf_action_take_me_home), DialogButton.kindBack, 2);
        clearAction = new DialogButton(planner.talnolorContext.getContext().getString(R.string.haf_action_clear_input), DialogButton.kindBack, 9);
        resetAction = new DialogButton(planner.talnolorContext.getContext().getString(R.string.haf_action_clear_input), DialogButton.kindBack, 9);
        optionsAction = new DialogButton(planner.talnolorContext.getContext().getString(R.string.haf_options), DialogButton.kindOptions, 1);
        planner.addMenuItem(emptyAction);
        if (AppConfig.getInstance().isBringMeHomeAvailable()) {
            planner.addMenuItem(homeAction);
        }
        if (AppConfig.getInstance().getBoolean("CONN_REQUEST_RESET_INPUT", true)) {
            // RESET_INPUT_COMPLETE picks which reset is added: true adds clearAction, which
            // replaces the whole request; false adds resetAction, which clears fields of the
            // existing one.
            if (AppConfig.getInstance().getBoolean("RESET_INPUT_COMPLETE", true)) {
                planner.addMenuItem(clearAction);
            } else {
                planner.addMenuItem(resetAction);
            }
        }
        if (!AppConfig.getInstance().getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)) {
            optionsAction.setImageResId(R.drawable.haf_action_settings);
            planner.addMenuItem(optionsAction);
        }
    }

    @Override
    public void onAction(DialogButton btn, TalnolorFragment ui) {
        super.onAction(btn, ui);
        if (btn == emptyAction) {
            // Order of checks: an expanded map is collapsed first; otherwise a running
            // connectionTask is cancelled; only with neither does showScreen run with a null
            // screen and code 9.
            if (planner.mapScreen == null || !planner.mapScreen.isExpanded()) {
                if (planner.connectionTask != null) {
                    planner.cancelLoading();
                } else {
                    planner.talnolorContext.getApp().showScreen(null, planner, 9);
                }
            } else {
                planner.mapScreen.setExpanded(false);
            }
        } else if (btn == homeAction) {
            new HomeRouteStarter(planner.talnolorContext, planner).start();
        } else if (btn == clearAction) {
            ConnectionRequest conRequest = new ConnectionRequest(null, null, null);
            // A fresh request with null start, target and time replaces the current one; 100 is
            // the code this package uses for the start field.
            planner.setConnectionAt(conRequest, 100);
            planner.refreshAll();
        } else if (btn == resetAction) {
            // Keeps the existing request object but clears both ends in it and in the history
            // handler (100 start, 200 target), sets departure mode and clears the time value.
            planner.connection.setStart(null);
            planner.connection.setTarget(null);
            planner.historyHandler.setLocation(null, 100);
            planner.historyHandler.setLocation(null, 200);
            planner.searchHandlerAlt.setDeparture(true);
            planner.searchHandler.setValue(null);
            planner.refreshAll();
        } else if (btn == optionsAction) {
            planner.openConnectionOptions();
        }
    }

    final void setActionsEnabled(boolean enabled) {
        // enabled is the loading flag, so true disables these buttons; emptyAction is not touched,
        // so a running load can still be cancelled through it.
        homeAction.setEnabled(!enabled);
        clearAction.setEnabled(!enabled);
        optionsAction.setEnabled(!enabled);
        // Invalidating the options menu makes the changed enabled states show.
        planner.talnolorContext.getApp().supportInvalidateOptionsMenu();
    }
}
