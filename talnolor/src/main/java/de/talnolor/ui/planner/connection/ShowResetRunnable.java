/*
 * Runs once after the show animation to clear the page's mapExpanded flag, so map and list menu
 * commands work again, then removes itself from its handler.
 */
package de.talnolor.ui.planner.connection;

import android.os.Handler;

class ShowResetRunnable implements Runnable {
    final ShowAnimationListener showListener;
    final Handler handler;

    ShowResetRunnable(final ShowAnimationListener showListener, final Handler handler) {
        this.showListener = showListener;
        this.handler = handler;
    }

    @Override
    public void run() {
        showListener.planner.mapExpanded = false;
        handler.removeCallbacks(this);
    }
}
