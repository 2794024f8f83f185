/*
 * Text chip that shows a location's name and reacts to the drag phases: half transparent while it
 * is the drag source, pressed while a drag is over it, and reset when the drag ends or is
 * cancelled. The location is kept both as a field, read on taps, and as the view tag under
 * tag_drag_and_drop.
 */
package de.talnolor.ui.draganddrop.screen;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.ui.draganddrop.LifecycleListener;

/**
 * A location that can be dragged: its tag is the location, and it fades while it is dragged.
 */
class DraggableLocationView extends AppCompatTextView implements LifecycleListener {
    final Location2 location;

    DraggableLocationView(Context context, Location2 location) {
        super(context);
        this.location = location;
        setText(location.getName());
        // The padding is 8 density-independent pixels; for example, at density 2.0 it is 16 px on
        // each side.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setTag(R.id.tag_drag_and_drop, location);
    }

    @Override
    public void onDragStarted() {
        setAlpha(0.5f);
    }

    @Override
    public void onDragEntered() {
        setPressed(true);
    }

    @Override
    public void onDragExited() {
        setPressed(false);
    }

    @Override
    public boolean onDragEnded() {
        setAlpha(1f);
        setPressed(false);
        // Always returns true, so this chip allows every drag or drop that ends on it.
        return true;
    }

    @Override
    public void onDragCancelled() {
        setAlpha(1f);
        setPressed(false);
    }
}
