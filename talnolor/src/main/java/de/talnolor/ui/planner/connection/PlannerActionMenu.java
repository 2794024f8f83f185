/*
 * Builds and handles the menu commands of the connection details page. The constructor creates
 * five commands but adds only back, plus refresh and export when their conditions hold. Map and
 * list are managed by updateCommandVisibility, which the animation listeners rerun each time the
 * map is shown or hidden. onAction runs the base handling first, then matches the tapped command
 * by identity.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.navigation.map.NavigationMapScreen;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.utils.ActionPage;
import de.talnolor.utils.AppHelper;

class PlannerActionMenu extends ActionPage {
    final ConnectionDetailsPage planner;

    private DialogButton backCommand;
    private DialogButton refreshCommand;
    private DialogButton exportCommand;
    private DialogButton mapCommand;
    private DialogButton listCommand;

    public PlannerActionMenu(final ConnectionDetailsPage planner) {
        super(planner.talnolorContext, planner);
        this.planner = planner;

        backCommand = new DialogButton("", DialogButton.kindCancel, 1);
        refreshCommand = new DialogButton(planner.getContext().getString(R.string.haf_refresh), DialogButton.kindAction, 4);
        exportCommand = new DialogButton(planner.getContext().getString(R.string.haf_details_export), DialogButton.kindAction, 3);
        mapCommand = new DialogButton(planner.getContext().getString(R.string.haf_show_map), DialogButton.kindAction, 2);
        // updateCommandVisibility keeps at most one of map and list in the menu at a time.
        listCommand = new DialogButton(planner.getContext().getString(R.string.haf_show_list), DialogButton.kindAction, 2);

        planner.addMenuItem(backCommand);

        refreshCommand.setImageResId(R.drawable.haf_action_refresh);
        // Refresh needs the config switch, online availability and a connection request to rerun.
        if (AppConfig.getInstance().isDetailsRefreshEnabled() && planner.isOnlineAvailable() && planner.connectionRequest != null) {
            planner.addMenuItem(refreshCommand);
        }

        // Export is a menu command only when this flag is on; ActionVisibility shows the export
        // quick action only when it is off.
        if (AppConfig.getInstance().getBoolean("DETAILS_EXPORT_COMMAND", false)) {
            exportCommand.setImageResId(R.drawable.haf_action_share);
            planner.addMenuItem(exportCommand);
        }

        mapCommand.setImageResId(R.drawable.haf_action_map);
        listCommand.setImageResId(R.drawable.haf_action_connection);

        updateCommandVisibility();
    }

    @Override
    public void onAction(DialogButton dialogButton, TalnolorFragment finish) {
        super.onAction(dialogButton, finish);

        if (dialogButton == backCommand) {
            // Back shows parentScreen and also passes it as the screen being left, with code 9.
            planner.talnolorContext.getApp().showScreen(planner.parentScreen, planner.parentScreen, 9);
        } else if (dialogButton == refreshCommand) {
            // Refresh reruns refreshConnection, the same call the swipe refresh makes.
            planner.refreshConnection();
        } else if (dialogButton == mapCommand && !planner.mapExpanded) {
            TrackingManager.trackEvent("button-map");
            // When canSetPush holds, the map opens as a separate NavigationMapScreen; otherwise
            // the page shows its own map.
            if (planner.canSetPush()) {
                planner.talnolorContext.getApp().showScreen(new NavigationMapScreen(planner.talnolorContext, planner.parentScreen), planner, 9);
            } else {
                planner.showMap(true);
            }
        } else if (dialogButton == listCommand && !planner.mapExpanded) {
            planner.hideMap();
        } else if (dialogButton == exportCommand) {
            planner.exportConnection();
        }
    }

    public void updateCommandVisibility() {
        // Example: with the map not shown, DETAILS_MAP_COMMAND on and maps enabled, the menu gets
        // map and loses list; once mapShown is true, list replaces map.
        if (!planner.mapShown) {
            if (AppConfig.getInstance().getBoolean("DETAILS_MAP_COMMAND", false) && !AppHelper.mapDisabled) {
                planner.addMenuItem(mapCommand);
            }
            planner.removeMenuItem(listCommand);
        } else {
            planner.addMenuItem(listCommand);
            planner.removeMenuItem(mapCommand);
        }

    }
}
