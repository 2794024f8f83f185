/*
 * Mirrors the request's target into the target input field, its drag-and-drop tag and
 * accessibility description, and marks the target row selected when the history handler's selected
 * field is 200.
 */
package de.talnolor.ui.planner.connection;

import android.text.TextUtils;

import de.talnolor.android.R;

/**
 * Refreshes the target input field.
 */
class TargetFieldUpdater implements Runnable {
    final ConnectionRequestScreen planner;

    TargetFieldUpdater(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void run() {
        // Unlike the start field there is no free-text case; a missing target clears text,
        // description and tag.
        if (planner.connection.getTarget() == null) {
            planner.inputTarget.setText(null);
            planner.inputTarget.setContentDescription("");
            planner.inputTarget.setTag(R.id.tag_drag_and_drop, null);
        } else {
            planner.inputTarget.setText(planner.connection.getTarget().getName());
            planner.inputTarget.setTag(R.id.tag_drag_and_drop, planner.connection.getTarget());
        }
        planner.rootView.findViewById(R.id.layout_target).setSelected(planner.historyHandler.getSelectedField() == 200);
        // The description needs a resource string, so it is written only when text is present and
        // the fragment is attached.
        if (!TextUtils.isEmpty(planner.inputTarget.getText()) && planner.isAdded()) {
            planner.inputTarget.setContentDescription(planner.getString(R.string.haf_descr_connectionrequestscreen_trip_to, new Object[]{planner.inputTarget.getText()}));
        }
    }
}
