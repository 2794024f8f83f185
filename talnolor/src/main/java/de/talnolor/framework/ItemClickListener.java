/*
 * Looks up the fragment's menu listener at click time and passes it the DialogButton at the picked
 * index, together with the fragment.
 */
package de.talnolor.framework;

import android.content.DialogInterface;

import java.util.Vector;

/**
 * Hands the item picked from the long-click list to the fragment's menu listener.
 */
class ItemClickListener implements DialogInterface.OnClickListener {

    final SelectionFragment owner;
    final Vector<DialogButton> items;

    ItemClickListener(SelectionFragment owner, Vector<DialogButton> items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActionListener listener = owner.getMenuListener();
        // A missing listener, or an index outside the items, ignores the click; for example, which
        // 5 with 5 items.
        if (listener != null && which >= 0 && which < items.size()) {
            listener.onAction(items.elementAt(which), owner);
        }
    }
}
