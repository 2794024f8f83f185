/*
 * Save button handler: it stores the options first, which can rerun the search, then returns to
 * the previous screen.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

class OptionsSaveClickListener implements View.OnClickListener {
    final ConnectionOptionsScreen screen;

    OptionsSaveClickListener(final ConnectionOptionsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.saveOptions();
        screen.returnToPrevious();
    }
}
