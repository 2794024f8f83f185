package de.talnolor.ui.adapter;

import android.content.Context;

import de.talnolor.data.Location2;
import de.talnolor.data.Message2;
import de.talnolor.data.Message3;

/**
 * Adapter over one data element whose messages are shown as rows.
 *
 * @param <T> type of the data element
 */
public abstract class GenericAdapter<T> extends CustomListAdapter {

    protected Context context;
    protected T data;

    public GenericAdapter(Context context, T data) {
        this.context = context;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Shows the messages of a location; the location takes the place of the data element.
     */
    @SuppressWarnings("unchecked")
    public void setLocation(Location2 location) {
        setData((T) (Object) location);
        refresh();
    }

    /**
     * Number of messages of the data element.
     */
    public int getMessageCount() {
        return data instanceof Message3 ? ((Message3) data).getMessageCount() : 0;
    }

    /**
     * Message at the index, or null.
     */
    public Message2 getItem(int index) {
        if (data instanceof Message3 && index >= 0 && index < ((Message3) data).getMessageCount()) {
            return ((Message3) data).getMessage(index);
        }
        return null;
    }

    /**
     * Rebuilds the rows from the data element and tells the list.
     */
    public void refresh() {
        notifyDataChanged();
    }

    public void notifyChanged() {
        notifyDataChanged();
    }
}
