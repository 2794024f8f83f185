/*
 * Bound to one item position. It passes the list, the clicked view and that position to the list's
 * item click listener, read at click time; without a listener the click is ignored.
 */
package de.talnolor.ui.view;

import android.view.View;

/**
 * OnClickListener to forward click events to the OnItemClickListener.
 */
final class ItemClickForwarder implements View.OnClickListener {
    final CustomListView listView;
    int position;

    public ItemClickForwarder(CustomListView listView, int position) {
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (listView.onItemClickListener != null) {
            listView.onItemClickListener.onItemClick(listView, v, position);
        }
    }
}
