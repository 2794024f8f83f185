package de.talnolor.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.view.CustomListListener;

/**
 * Adapter for a {@link de.talnolor.ui.view.CustomListView}. A subclass gives its count through
 * {@link #getCount()} or {@link #getItemCount()} and its rows through {@link #getView(int, ViewGroup)}
 * or {@link #getItemView(int, ViewGroup)}.
 */
public abstract class CustomListAdapter {

    private CustomListListener eventListener;

    public void setEventListener(CustomListListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Number of rows. Subclasses override this or {@link #getItemCount()}.
     */
    public int getCount() {
        return getItemCount();
    }

    /**
     * Number of rows. Subclasses override this or {@link #getCount()}.
     */
    public int getItemCount() {
        return getCount();
    }

    /**
     * View for the row at the position.
     */
    public View getView(int position, ViewGroup parent) {
        return getItemView(position, parent);
    }

    public View getItemView(int position, ViewGroup parent) {
        return null;
    }

    /**
     * View shown when the adapter has no rows, or null for none.
     */
    @Nullable
    public View getEmptyView(ViewGroup parent) {
        return createEmptyView(parent);
    }

    @Nullable
    public View createEmptyView(ViewGroup parent) {
        return null;
    }

    @Nullable
    public View getHeaderView(ViewGroup parent) {
        return null;
    }

    /**
     * Tells the list that the rows changed, so it rebuilds them.
     */
    public void notifyDataChanged() {
        if (eventListener != null) {
            eventListener.onChildrenChanged();
        }
    }

    public void notifyDataSetChanged() {
        notifyDataChanged();
    }

    /**
     * Tells the list that a row moved.
     */
    public void notifyItemMoved(int from, int to) {
        if (eventListener != null) {
            eventListener.onChildRangeMoved(from, to);
        }
    }
}
