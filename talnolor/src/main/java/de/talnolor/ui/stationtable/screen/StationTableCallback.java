/*
 * Callbacks for index changes and for refresh and auto-refresh state.
 */
package de.talnolor.ui.stationtable.screen;

public interface StationTableCallback {
    void onIndexChanged(int i);

    void setRefreshing(boolean refreshing);

    void setAutoRefresh(boolean autoRefresh);
}
