package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.history.provider.HistoryProvider;
import de.talnolor.ui.TabDefinition;
import de.talnolor.ui.history.click.LocationCallbackPicker;
import de.talnolor.ui.view.QuickInputPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick input tabs of the station board request: stations from the history, favourite boards and
 * the map, in the order of STBOARD_REQUEST_HISTORY_TABS.
 */
public class StationTableQuickInputPanel extends QuickInputPanel {

    public StationTableQuickInputPanel(Context context) {
        super(context);
    }

    public StationTableQuickInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the tabs; a chosen station goes to the history provider.
     */
    public void setup(AppEnvironment env, FragmentManager fragmentManager, HistoryProvider historyProvider) {
        this.historyProvider = historyProvider;
        compactMode = false;
        super.setup(env, getTabStyle(), fragmentManager);

        List<TabDefinition> tabs = new ArrayList<>();
        for (String tabId : AppConfig.getInstance().getStringArray("STBOARD_REQUEST_HISTORY_TABS", "STATION:STATIONTABLE")) {
            switch (tabId) {
                case "STATION":
                case "LOCATION":
                    addStationsTab(env, tabs, false, new LocationCallbackPicker(env, historyProvider));
                    break;
                case "STATIONTABLE":
                    addStationTableTab(env, tabs, false);
                    break;
                case "MAP":
                    addMapTab(env, tabs);
                    break;
            }
        }
        setTabDefinitions(tabs);
    }

    /**
     * Rebuilds the tab pages for a new fragment manager, e.g. after the screen's view was made
     * again.
     */
    public void updateFragmentManager(FragmentManager fragmentManager) {
        reload(fragmentManager);
    }
}
