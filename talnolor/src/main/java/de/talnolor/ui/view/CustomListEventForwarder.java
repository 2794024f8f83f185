package de.talnolor.ui.view;

/**
 * Listener to forward events from the adapter to the list view.
 */
class CustomListEventForwarder implements CustomListListener {
    final CustomListView listView;

    CustomListEventForwarder(CustomListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChildrenChanged() {
        // trigger update when the adapter notifies a change
        listView.requestUpdate();
    }

    /**
     * Forwards a reorder to the list view as a move of existing children rather than a full
     * update.
     */
    @Override
    public void onChildRangeMoved(int from, int to) {
        listView.moveItem(from, to);
    }
}
