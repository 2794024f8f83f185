package de.talnolor.ui.history.click;

import android.view.View;

import de.talnolor.data.Location2;

/**
 * Common interface for take-me-there actions
 */
interface TakeMeThereAction {

    /**
     * Do take-me-there
     *
     * @param view The clicked view
     * @param selectedItem The location that was selected
     * @param uiSource The source of the ui
     */
    void onTakeMeThere(final View view, final Location2 selectedItem, final String uiSource);
}
