/*
 * Clears every direction from the controller's request and refreshes the options views.
 */
package de.talnolor.ui.stationtable.adapter;

import android.view.View;

import de.talnolor.data.Location2;

class DirectionDeleteClickListener implements View.OnClickListener {

    final StationTableOptionsController controller;

    DirectionDeleteClickListener(StationTableOptionsController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // The cast selects the array overload of setDirections. The following refresh then blanks
        // the direction text and hides the delete button.
        controller.request.setDirections((Location2[]) null);
        controller.refresh();
    }
}
