/*
 * Ends a pane scroll animation started by PaneManager.animateScroll: it re-enables the scrolling
 * that animateScroll turned off, posts the optional end action to the UI thread, then resyncs the
 * map padding and refreshes the activity's stack.
 */
package de.talnolor.app.pagestack;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {


    final PaneManager owner;
    final Runnable endAction;

    AnimationEndListener(PaneManager owner, Runnable endAction)
    {
        this.owner = owner;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        owner.scrollView.setScrollEnabled(true);
        // The end action is null when the caller passed none, as scrollToPane does.
        if (endAction != null) {

            owner.activity.runOnUiThread(endAction);
        }

        owner.syncMapPosition();
        owner.activity.refreshStack();
    }
}
