/*
 * Runs after navigate's animated pane-count change and removes the panes at index stackSize and
 * beyond.
 */
package de.talnolor.app.pagestack;

class TrimPanesRunnable implements Runnable {

    final PaneManager owner;
    final int stackSize;

    TrimPanesRunnable(PaneManager owner, int stackSize)
    {
        this.owner = owner;
        this.stackSize = stackSize;
    }


    @Override
    public void run() {
        owner.trimPanes(stackSize);
    }
}
