/*
 * Handles the end of a drag on the map-based planner panel. It stores the snapped offset on the
 * planner and saves the anchor index under "last_anchor". It resets the stickied map buttons, pads
 * the map bottom by the area the panel covers, and switches the input mode when search triggers
 * are in use.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.storage.Preferences;
import de.talnolor.ui.view.DragEndCallback;
import de.talnolor.ui.view.DragableLinearLayout;

class AnchorSnapListener implements DragEndCallback {
    final Preferences state;
    final View stickyView;
    final boolean hasSearchTriggers;
    final String[] searchTriggers;
    final MapAnchorLayoutListener parent;

    AnchorSnapListener(MapAnchorLayoutListener parent, Preferences state, View stickyView,
                       boolean hasSearchTriggers, String[] searchTriggers) {
        this.parent = parent;
        this.state = state;
        this.stickyView = stickyView;
        this.hasSearchTriggers = hasSearchTriggers;
        this.searchTriggers = searchTriggers;
    }

    @Override
    public void onDragEnd(DragableLinearLayout view, int id, float yPos) {
        this.parent.planner.anchorOffset = yPos;
        this.state.put("last_anchor", String.valueOf(id));

        if (this.stickyView != null) {
            this.stickyView.setTranslationY(0);
        }

        // The padding is the group height minus the snapped position; for example, a 1600-pixel
        // group with the panel at 1000 gives 600 pixels of bottom padding.
        this.parent.planner.mapScreen.setMapPadding(0, 0, 0, (int) (this.parent.group.getHeight() - yPos));

        if (this.hasSearchTriggers) {
            // The id indexes the trigger array, which the creating layout listener accepts only
            // when it has exactly one entry per anchor resource id.
            this.parent.planner.inputHelper.updateInputMode(this.searchTriggers[id]);
        }
    }
}
