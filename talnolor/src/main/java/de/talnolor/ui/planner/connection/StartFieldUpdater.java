/*
 * Fills the start input field from the request and marks the start row selected when the history
 * handler's selected field is 100.
 */
package de.talnolor.ui.planner.connection;

import android.text.TextUtils;

import de.talnolor.android.R;

class StartFieldUpdater implements Runnable {
    final ConnectionRequestScreen planner;

    StartFieldUpdater(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void run() {
        // Free start text wins over a start location; the drag-and-drop tag still carries the
        // start location, which may be null.
        if (planner.connection.getStartText() != null) {
            planner.inputStart.setText(planner.connection.getStartText());
            planner.inputStart.setTag(R.id.tag_drag_and_drop, planner.connection.getStart());
        } else if (planner.connection.getStart() == null) {
            planner.inputStart.setText(null);
            planner.inputStart.setContentDescription("");
            planner.inputStart.setTag(R.id.tag_drag_and_drop, null);
        } else {
            planner.inputStart.setText(planner.connection.getStart().getName());
            planner.inputStart.setTag(R.id.tag_drag_and_drop, planner.connection.getStart());
        }
        planner.rootView.findViewById(R.id.layout_start).setSelected(planner.historyHandler.getSelectedField() == 100);
        // The description is built from a string resource, so it is set only when the field has
        // text and the fragment is attached.
        if (!TextUtils.isEmpty(planner.inputStart.getText()) && planner.isAdded()) {
            planner.inputStart.setContentDescription(planner.getString(R.string.haf_descr_connectionrequestscreen_trip_from, new Object[]{planner.inputStart.getText()}));
        }
    }
}
