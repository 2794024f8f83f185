/*
 * When its delete button is tapped, clears one via in the options form's working copy and then
 * redraws the form.
 */
package de.talnolor.ui.planner.options;

import android.view.View;

/**
 * Clears a via of the edited options.
 */
class ViaDeleteClickListener implements View.OnClickListener {
    final ConnectionOptionsUi optionsUi;
    final int index;

    ViaDeleteClickListener(ConnectionOptionsUi optionsUi, int index) {
        this.optionsUi = optionsUi;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The via is now null, so refresh empties that row's text and hides its delete button.
        optionsUi.requestParams.setViaLocation(index, null);
        optionsUi.refresh();
    }
}
