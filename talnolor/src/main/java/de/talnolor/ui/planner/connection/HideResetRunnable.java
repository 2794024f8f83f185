/*
 * Runs once after the hide animation to clear the page's mapExpanded flag, which lets the map and
 * list menu commands work again, then removes itself from its handler.
 */
package de.talnolor.ui.planner.connection;

import android.os.Handler;

class HideResetRunnable implements Runnable {
    final HideAnimationListener hideListener;
    final Handler handler;

    HideResetRunnable(final HideAnimationListener hideListener, final Handler handler) {
        this.hideListener = hideListener;
        this.handler = handler;
    }

    @Override
    public void run() {
        hideListener.planner.mapExpanded = false;
        handler.removeCallbacks(this);
    }
}
