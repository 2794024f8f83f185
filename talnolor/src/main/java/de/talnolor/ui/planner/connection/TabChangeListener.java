/*
 * Enables drag and drop on the planner's layout only while the tab with id "drag_and_drop" is
 * selected; any other tab disables it, and without the layout nothing happens.
 */
package de.talnolor.ui.planner.connection;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final ConnectionRequestScreen planner;

    TabChangeListener(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (planner.dragAndDropLayout != null) {
            planner.dragAndDropLayout.setDragAndDropEnabled("drag_and_drop".equals(tabId));
        }
    }
}
