/*
 * Scroll-done callback after a push in navigate: it removes the fragments of the one pane just
 * left of the visible window and keeps its view.
 */
package de.talnolor.app.pagestack;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import de.talnolor.android.ResultListener;

class TrimPanesListener implements ResultListener {

    final PaneManager owner;

    TrimPanesListener(PaneManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult() {
        FragmentManager fm = owner.activity.getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.disallowAddToBackStack();

        // With 3 pane views and paneCount 2 this gives 0. When there are fewer views than
        // paneCount + 1 it is negative, and an empty transaction is committed.
        int toRemove = owner.paneContainer.getChildCount() - owner.paneCount - 1;
        if (toRemove >= 0) {
            owner.removeFragmentsAt(0x10000 + toRemove, trans);
        }
        trans.commitAllowingStateLoss();
        fm.executePendingTransactions();
        owner.scrollView.clearScrollDoneListener();
        owner.activity.supportInvalidateOptionsMenu();
    }
}
