/*
 * Waits for the host's sectionsView to finish a layout pass, posts a DelayedLayoutTask 200 ms
 * later to scroll to position, and unregisters itself so this happens only once.
 */
package de.talnolor.framework;

import android.view.ViewTreeObserver;

class LayoutWaitListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SelectionFragment host;
    final int position;

    LayoutWaitListener(SelectionFragment host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onGlobalLayout() {
        host.sectionsView.postDelayed(new DelayedLayoutTask(this), 200);
        host.sectionsView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
