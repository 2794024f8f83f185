package de.talnolor.ui.lookup;

/**
 * One settings row, bound to a button by SettingsScreen2.bindSettingButton.
 */
interface SettingItem {
    /**
     * @return true, if we should display this setting in our visible list of settings
     */
    boolean isAvailable();

    /**
     * @return A summary to display below the setting title
     */
    String getSummary();

    /**
     * Lets the user change this setting.
     */
    void edit(SettingChangeCallback updater);
}
