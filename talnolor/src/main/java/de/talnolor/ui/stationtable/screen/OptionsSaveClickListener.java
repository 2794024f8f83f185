/*
 * Save button handler of the options screen. It writes the edited options into the request holder
 * first and only then navigates back, so the parent already holds the new request.
 */
package de.talnolor.ui.stationtable.screen;

import android.view.View;

class OptionsSaveClickListener implements View.OnClickListener {
    final StationTableOptionsScreen screen;

    OptionsSaveClickListener(StationTableOptionsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // set request
        screen.applyOptions();
        // return to the previous screen
        screen.returnToParent();
    }
}
