/*
 * Counts finished animations down from remaining. At zero it refreshes the layout's expand
 * indicator and reports the drag end, with the stored index and offset, to the snap listener if
 * one is set.
 */
package de.talnolor.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DragEndAnimatorListener extends AnimatorListenerAdapter {
    final DragableLinearLayout layout;
    private final int index;
    private final float offset;
    private int remaining;

    public DragEndAnimatorListener(DragableLinearLayout layout, int remaining, int index, float offset) {
        this.layout = layout;
        this.remaining = remaining;
        this.index = index;
        this.offset = offset;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        remaining--;

        // With remaining 3, the third end triggers this; any later end triggers it again.
        if (remaining <= 0) {
            layout.updateExpandIndicator();

            if (layout.onSnapListener != null) {
                layout.onSnapListener.onDragEnd(layout, index, offset);
            }
        }
    }
}
