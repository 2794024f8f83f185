package de.talnolor.ui.view;

import android.view.View;

/**
 * Keeps the y-translation from the start of a drag, so offsets are applied to that base and do not
 * add up. Example: saved 10 plus offset 5 gives 15.
 */
class DragChildState {
    public final View view;
    public float translationOffset;

    public DragChildState(View view) {
        this.view = view;
    }

    /**
     * Save the current y-translation of the child view.
     */
    public void saveTranslation() {
        translationOffset = view.getTranslationY();
    }

    /**
     * Apply an offset to the saved translation.
     */
    public void applyOffset(float offset) {
        view.setTranslationY(translationOffset + offset);
    }
}
