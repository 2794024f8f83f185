package de.talnolor.ui;

/**
 * Screen of a tab that reloads its content on request and is told whether its tab is the
 * selected one.
 */
public interface TabRefreshable {

    /**
     * Reloads the content.
     */
    default void refresh() {
    }

    /**
     * Reloads the content from the server, where the search method allows it.
     */
    default void refreshOnline() {
        refresh();
    }

    /**
     * Shows the screen's filter, e.g. when it is embedded in a tab.
     */
    default void setFilterEnabled(boolean enabled) {
    }

    default void enableFilter() {
        setFilterEnabled(true);
    }

    default void setTabSelected(boolean selected) {
        onTabChanged(selected);
    }

    /**
     * Told whether the tab of this screen is now the selected one.
     */
    default void onTabChanged(boolean selected) {
    }
}
