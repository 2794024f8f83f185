/*
 * Reports a long click at its stored position to the list's long click listener and returns that
 * listener's result. With no listener it returns false, which leaves the long click unconsumed.
 */
package de.talnolor.ui.view;

import android.view.View;

/**
 * OnLongClickListener to forward long click events to the OnItemLongClickListener.
 */
final class ItemLongClickForwarder implements View.OnLongClickListener {
    final CustomListView listView;
    int position;

    ItemLongClickForwarder(CustomListView listView, int position) {
        this.listView = listView;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        return listView.onItemLongClickListener != null && listView.onItemLongClickListener.onItemLongClick(listView, v, position);
    }
}
