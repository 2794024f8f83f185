/*
 * Scroll-done callback from navigate's refresh path: after the scroll it trims panes from
 * paneIndex, which holds the stack size, and then detaches itself.
 */
package de.talnolor.app.pagestack;

import de.talnolor.android.ResultListener;

class PaneScrollListener implements ResultListener {

    final PaneManager owner;
    final int paneIndex;

    PaneScrollListener(PaneManager owner, int paneIndex)
    {
        this.owner = owner;
        this.paneIndex = paneIndex;
    }

    @Override
    public void onResult() {
        owner.trimPanes(paneIndex);
        owner.scrollView.clearScrollDoneListener();
    }
}
