package de.talnolor.ui.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Receives clicks on single items of a parent together with the item's position.
 */
public interface ItemClickCallback {
    /**
     * Called when an item in the parent has been clicked.
     *
     * @param parent   parent of the item
     * @param view     item clicked
     * @param position position of the item in the parent
     */
    void onItemClick(ViewGroup parent, View view, int position);
}
