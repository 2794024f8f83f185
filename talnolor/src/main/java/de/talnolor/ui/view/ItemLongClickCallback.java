package de.talnolor.ui.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Like ItemClickCallback but for long clicks. The return value says whether the long click was
 * consumed.
 */
public interface ItemLongClickCallback {
    /**
     * Called when an item in the parent has been long clicked.
     *
     * @param parent   parent of the item
     * @param view     item clicked
     * @param position position of the item in the parent
     */
    boolean onItemLongClick(ViewGroup parent, View view, int position);
}
