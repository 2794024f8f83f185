package de.talnolor.ui.lookup;

/**
 * The callback may be null, and callers in this package check before calling onChanged.
 */
public interface SettingChangeCallback {
    /**
     * Called when something inside the setting has changed
     */
    void onChanged();
}
