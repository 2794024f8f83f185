/*
 * Runs once restoreFragments has scrolled back to position 0 and rebuilds the visible screen
 * state.
 */
package de.talnolor.app.pagestack;

import de.talnolor.android.ResultListener;
import de.talnolor.framework.TalnolorFragment;

import java.util.Stack;

class BackStepListener implements ResultListener {

    final PaneManager owner;

    BackStepListener(PaneManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResult() {
        if (owner.paneCount > 1) {

            Stack<TalnolorFragment> ourStack = owner.activity.getStack(owner.activity.getCurrentStackTag());

            // With paneCount 2, this switches from the screen at index 1 to the one at index 0.
            owner.activity.switchScreen(ourStack.get(owner.paneCount - 1), ourStack.get(owner.paneCount - 2), 7);

        } else {
            owner.activity.showStack(owner.activity.getCurrentStackTag());
        }

        // This drops the pane views and fragments beyond the visible count.
        owner.trimPanes(owner.paneCount);
    }
}
