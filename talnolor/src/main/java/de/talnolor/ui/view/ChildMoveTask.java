/*
 * Holds one move's indices and the first and last moved adapter positions. Running it posts a
 * ChildMoveRunnable to the list's handler, so the children are rearranged on that handler's
 * thread.
 */
package de.talnolor.ui.view;

/**
 * Task to move children.
 */
class ChildMoveTask implements Runnable {
    final CustomListView listView;
    final int fromIndex;
    final int toIndex;
    final int spacing;
    final int lastMoved;
    final int firstMoved;

    ChildMoveTask(CustomListView listView, int fromIndex, int toIndex, int spacing, int firstMoved, int lastMoved) {
        this.listView = listView;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.spacing = spacing;
        this.firstMoved = firstMoved;
        this.lastMoved = lastMoved;
    }

    @Override
    public void run() {
        listView.handler.post(new ChildMoveRunnable(this));
    }
}
