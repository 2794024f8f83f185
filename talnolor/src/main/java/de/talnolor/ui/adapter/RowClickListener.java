package de.talnolor.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ItemClickCallback;

/**
 * OnClickListener for rows in {@link RowAdapter}.
 */
class RowClickListener implements View.OnClickListener {
    final View itemView;
    final int position;
    final RowAdapter adapter;
    final ViewGroup parent;

    /**
     * Creates a new RowClickListener.
     *
     * @param adapter     the adapter that owns the listener
     * @param parent      the listview that owns the adapter
     * @param itemView    the view that was clicked
     * @param position    the position of the click item in the listview
     */
    RowClickListener(final RowAdapter adapter, final ViewGroup parent, final View itemView, final int position) {
        this.adapter = adapter;
        this.parent = parent;
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // Only a CustomListView exposes an item click callback, so a click in any other parent is
        // dropped.
        if (parent instanceof CustomListView) {
            final ItemClickCallback listener = ((CustomListView)parent).getOnItemClickListener();

            if (listener != null) {
                // Reports the row view and position captured when the listener was made, not the
                // view passed to onClick.
                listener.onItemClick(parent, itemView, position);
            }
        }
    }
}
