package de.talnolor.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter whose rows report taps to the item click callback of their {@link de.talnolor.ui.view.CustomListView}.
 */
public abstract class RowAdapter extends CustomListAdapter {

    @Override
    public View getView(int position, ViewGroup parent) {
        View view = getRowView(position, parent);
        if (view != null) {
            view.setOnClickListener(new RowClickListener(this, parent, view, position));
        }
        return view;
    }

    /**
     * The view of the row at the position.
     */
    protected abstract View getRowView(int position, ViewGroup parent);
}
