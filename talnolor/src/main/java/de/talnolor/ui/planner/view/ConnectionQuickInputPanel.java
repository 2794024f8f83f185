/*
 * Builds the tab list of the connection request quick input panel from configuration. setup first
 * stores the history provider and runs the base setup with the panel's tab style. It then sets
 * compactMode from the connection request screen's layout and walks the ids in the
 * CONN_REQUEST_HISTORY_TABS string array in order, adding one tab per recognised id through the
 * helper methods here or those inherited from QuickInputPanel. Finally it hands the collected list
 * to setTabDefinitions. Ticket and map tabs are left out while AppHelper.restricted is set.
 */
package de.talnolor.ui.planner.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.history.provider.HistoryProvider;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ticket.TicketListScreen;
import de.talnolor.ui.TabDefinition;
import de.talnolor.ui.draganddrop.screen.DragAndDropScreen;
import de.talnolor.ui.draganddrop.screen.DragAndDropScreenBuilder;
import de.talnolor.ui.draganddrop.screen.HistoryDropHandler;
import de.talnolor.ui.history.click.CallbackTakeMeThere;
import de.talnolor.ui.history.click.LocationCallbackPicker;
import de.talnolor.ui.planner.connection.ConnectionRequestScreen;
import de.talnolor.ui.view.PickerClickListener;
import de.talnolor.ui.view.QuickInputPanel;
import de.talnolor.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class ConnectionQuickInputPanel extends QuickInputPanel {

    public ConnectionQuickInputPanel(Context context) {
        super(context);
    }

    public ConnectionQuickInputPanel(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    /**
     * Adds no tab when AppHelper.restricted is set. Otherwise it adds one ticket list tab, built
     * in mode 0 when topseller is true and mode 1 when it is false.
     */
    private void addTicketTab(AppEnvironment env, List<TabDefinition> tabs, boolean topseller) {
        if (!AppHelper.restricted) {
            // mode 0: topseller, mode 1: favorites
            TicketListScreen ticketListScreen = new TicketListScreen(env, topseller ? 0 : 1);

            // The two variants use different tab ids, so a configuration may list both
            // TICKET_FAVORITES and TICKET_TOPSELLER and get two separate tabs.
            if (topseller) {
                tabs.add(new TabDefinition("htd_topseller", R.string.haf_ticket_topseller, R.drawable.haf_ic_ticket,
                        ticketListScreen));
            } else {
                tabs.add(new TabDefinition("htd_favorites", R.string.haf_ticket_favorites, R.drawable.haf_ic_ticket,
                        ticketListScreen));
            }
        }
    }

    /**
     * While restricted, no tab is added and null is returned. When not restricted but
     * isRequestExpandingMap is true, the "map" tab is still added, but with a null screen, and
     * null is returned. Callers must therefore handle a null result in both cases.
     */
    @Override
    protected BasicMapScreen addMapTab(AppEnvironment env, List<TabDefinition> tabs) {
        BasicMapScreen mapScreen = null;
        if (!AppHelper.restricted) {
            if (false == AppConfig.getInstance().isRequestExpandingMap()) {
                mapScreen = new BasicMapScreen("picker", env, null);
                // Map clicks go to a PickerClickListener bound to this panel.
                mapScreen.setMapClickListener(new PickerClickListener(this));
                mapScreen.setStandalone(false);
            }

            tabs.add(new TabDefinition("map", R.string.haf_title_stationlist_map, R.drawable.haf_ic_map, mapScreen));
        }
        return mapScreen;
    }

    /**
     * Unlike the ticket and map tabs, this tab is not gated by AppHelper.restricted. Its screen
     * combines the FavoriteManager singleton with a HistoryDropHandler on the given provider.
     */
    private void addDragAndDropTab(AppEnvironment env, List<TabDefinition> tabs, HistoryProvider historyProvider) {
        DragAndDropScreen dragAndDropScreen = new DragAndDropScreenBuilder(env,
                FavoriteManager.getInstance()).setDropHandler(
                new HistoryDropHandler(historyProvider)).build();
        tabs.add(new TabDefinition("drag_and_drop", R.string.haf_history_title_drag_and_drop, R.drawable.haf_ic_empty, dragAndDropScreen));
    }

    /**
     * historyProvider is assigned before super.setup runs, so anything that reads the field during
     * base setup already sees the new provider.
     */
    public void setup(final AppEnvironment env, final FragmentManager fragmentManager, HistoryProvider asHistoryProvider) {
        this.historyProvider = asHistoryProvider;

        super.setup(env, getTabStyle(), fragmentManager);

        ArrayList<TabDefinition> tabs = new ArrayList<TabDefinition>();

        // compactMode is true exactly when ConnectionRequestScreen reports a non-scrolling layout
        // for the current resources.
        compactMode = !ConnectionRequestScreen.isScrollingLayout(env.getContext().getResources());

        // Tabs appear in the configured order. Ids matched by no case are skipped silently, and an
        // id listed twice adds its tab twice.
        for (String tabId : AppConfig.getInstance().getStringArray("CONN_REQUEST_HISTORY_TABS", "")) {
            switch (tabId) {
                case "LOCATION":
                    // The LOCATION tab's picker callback and take-me-there callback both work on
                    // the same history provider passed to setup.
                    addLocationsTab(env, tabs, false, new LocationCallbackPicker(env, asHistoryProvider),
                            new CallbackTakeMeThere(asHistoryProvider));
                    break;

                case "CONNECTION":
                    addConnectionsTab(env, tabs, false, true);
                    break;
                    
                case "STORED_CONNECTION":
                    addStoredConnectionsTab(env, tabs);
                    break;
                    
                case "TICKET_FAVORITES":
                    addTicketTab(env, tabs, false);
                    break;
                    
                case "TICKET_TOPSELLER":
                    addTicketTab(env, tabs, true);
                    break;
                    
                case "MAP":
                    addMapTab(env, tabs);
                    break;

                case "RELATION":
                    addRelationsTab(env, tabs, false);
                    break;

                case "DRAG_AND_DROP":
                    addDragAndDropTab(env, tabs, asHistoryProvider);
                    break;
            }
        }

        // The list is handed over even when no configured id matched, in which case it is empty.
        setTabDefinitions(tabs);
    }
}
