/*
 * A tap on a location chip passes the chip's location to the screen's drop handler, the same as
 * dropping it. Taps on other views, or taps when no handler is set, do nothing.
 */
package de.talnolor.ui.draganddrop.screen;

import android.view.View;

class ChipClickListener implements View.OnClickListener {
    final DragAndDropScreen screen;

    ChipClickListener(DragAndDropScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (screen.dropHandler != null && v instanceof DraggableLocationView) {
            screen.dropHandler.onLocationDropped(((DraggableLocationView) v).location);
        }
    }
}
