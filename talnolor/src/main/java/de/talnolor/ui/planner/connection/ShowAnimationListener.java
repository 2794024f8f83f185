/*
 * Ends the animation that brings the details back. It marks the map as not shown, lets
 * updateCommandVisibility drop the list command, and has ShowResetRunnable clear mapExpanded 300
 * ms later. Unlike the hide listener, it changes no view visibility.
 */
package de.talnolor.ui.planner.connection;

import android.os.Handler;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
    final ConnectionDetailsPage planner;

    ShowAnimationListener(final ConnectionDetailsPage planner) {
        this.planner = planner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        planner.mapShown = false;
        planner.actionMenu.updateCommandVisibility();

        final Handler handler = new Handler();

        handler.postDelayed(new ShowResetRunnable(this, handler), 300);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
