package de.talnolor.ui.adapter;

import android.content.Context;

import de.talnolor.data.Message3;

/**
 * Adapter whose row views are built in one go from the messages of its items.
 */
public abstract class BaseItemAdapter<T extends Message3> extends GenericAdapter<T> {

    protected T items;
    protected ItemGrouper grouper;

    public BaseItemAdapter(Context context, T items, ItemGrouper grouper) {
        super(context, items);
        this.items = items;
        this.grouper = grouper;
    }

    @Override
    public void setData(T data) {
        super.setData(data);
        this.items = data;
    }

    @Override
    public void refresh() {
        if (items != null) {
            buildViews();
        }
        notifyDataChanged();
    }

    /**
     * Builds the row views from {@link #items}.
     */
    protected abstract void buildViews();
}
