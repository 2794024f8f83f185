package de.talnolor.app.pagestack;

import android.view.ViewTreeObserver;

/**
 * Recomputes the pane width whenever the root view is laid out anew.
 */
class PaneLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PaneManager owner;

    PaneLayoutListener(PaneManager owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.updatePaneWidth();
    }
}
