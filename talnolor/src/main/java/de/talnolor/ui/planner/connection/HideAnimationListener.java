/*
 * Finishes the animation that hides the given container. When it ends, the container is gone, the
 * page records the map as shown, and updateCommandVisibility swaps the list command in for the map
 * command.
 */
package de.talnolor.ui.planner.connection;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final ConnectionDetailsPage planner;
    @NonNull
    private ViewGroup container;

    public HideAnimationListener(final ConnectionDetailsPage planner, @NonNull final ViewGroup container) {
        this.planner = planner;
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        container.setVisibility(View.GONE);
        planner.mapShown = true;
        planner.actionMenu.updateCommandVisibility();

        final Handler handler = new Handler();

        // mapExpanded is cleared 300 ms later by HideResetRunnable on this thread's looper; while
        // it is set, PlannerActionMenu ignores map and list commands.
        handler.postDelayed(new HideResetRunnable(this, handler), 300);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
