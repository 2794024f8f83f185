/*
 * Reacts to a tab switch in StationTableTabs. It may refresh the newly shown direction tab, and it
 * tells every refreshable tab whether it is now the selected one. It also hides the product filter
 * on the INFO tab and has the app rebuild the menu, which StationTableTabs takes from the current
 * tab.
 */
package de.talnolor.ui.stationtable.screen;

import android.view.View;
import android.widget.TabHost;

import de.talnolor.ui.TabDefinition;
import de.talnolor.ui.TabRefreshable;
import de.talnolor.ui.stationtable.view.StationTableResultFragment;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final StationTableTabs table;

    TabChangeListener(StationTableTabs owner) {
        table = owner;
    }

    @Override
    public void onTabChanged(String tabId) {

        // Only direction tabs refresh, and not while a tab from addChild is still pending.
        // table.refreshing reflects whether loadBoard or resumeAutoRefresh ran last.
        if (table.pendingTab == null &&
                (TableTab.DEPARTURE.name().equals(tabId) || TableTab.ARRIVAL
                        .name().equals(tabId))) {
            ((StationTableResultFragment) table.tabHost.getCurrentTabFragment()).requestRefresh(table.refreshing);
        }

        // Every refreshable tab is told its state, compared by fragment identity with the current
        // one, so the tab that was left is told it is no longer selected.
        for (TabDefinition tab : table.tabs) {
            if (tab.getFragment() instanceof TabRefreshable) {
                ((TabRefreshable) tab.getFragment()).setTabSelected(tab.getFragment() == table.tabHost.getCurrentTabFragment());
            }
        }

        if (TableTab.INFO.name().equals(tabId)) {
            table.filterController.setFilterVisibility(View.GONE);
        }

        table.talnolorContext.getApp().invalidateMenu();
    }
}
