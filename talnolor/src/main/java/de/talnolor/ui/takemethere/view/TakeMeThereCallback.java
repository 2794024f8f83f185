package de.talnolor.ui.takemethere.view;

import android.view.View;

import de.talnolor.data.Location2;

/**
 * Is told when the user asks to be taken to a location ("take me there").
 */
public interface TakeMeThereCallback {
    /**
     * @param button       the view that was tapped
     * @param selectedItem the destination
     * @param uiSource     where in the UI the request came from (for tracking)
     */
    void onTakeMeThere(View button, Location2 selectedItem, String uiSource);
}
