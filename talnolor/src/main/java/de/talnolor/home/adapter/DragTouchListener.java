/*
 * Starts a drag of one editor row through the adapter's ItemTouchHelper as soon as a finger goes
 * down on the row's handle, without waiting for any movement.
 */
package de.talnolor.home.adapter;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

import de.talnolor.home.view.ModuleItemViewHolder;

class DragTouchListener implements View.OnTouchListener {
    final ModuleEditorAdapter adapter;
    final ModuleItemViewHolder holder;

    DragTouchListener(ModuleEditorAdapter adapter, ModuleItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A drag starts as soon as the handle is pressed.
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            adapter.itemTouchHelper.startDrag(holder);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // receives it.
        return false;
    }
}
