/*
 * Clears the search field when the delete button is tapped and returns the screen to its idle
 * state, with only the placeholder visible and no list adapter attached.
 */
package de.talnolor.widget.services;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final OneFieldSearchWidgetActivity activity;

    DeleteClickListener(OneFieldSearchWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.searchField != null) {
            activity.searchField.setText("");
        }
        activity.updateVisibility(true, false, false, null);
    }
}
