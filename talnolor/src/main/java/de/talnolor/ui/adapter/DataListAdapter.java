package de.talnolor.ui.adapter;

import android.content.Context;
import android.view.View;

import de.talnolor.data.ConnectionList;
import de.talnolor.ui.expand.ExpandCallback;
import de.talnolor.ui.tariff.TariffRequestListener;

/**
 * Base connection list adapter with additional customize options.
 */
public abstract class DataListAdapter extends CustomListAdapter {

    protected ExpandCallback callback;
    protected Context context;
    protected ConnectionList data;
    private View.OnClickListener clickListener;
    protected View.OnClickListener pushCallback;
    protected TariffRequestListener tariffCallback;
    /**
     * Lists are not selectable unless setSelectable is called.
     */
    private boolean selectable = false;

    public DataListAdapter(final Context context, final ConnectionList data) {
        this.context = context;
        this.data = data;
    }

    /**
     * final, so subclasses cannot change how data is read or replaced.
     */
    public final ConnectionList getData() {
        return data;
    }

    /**
     * Sets new data for that list.
     *
     * @param data the new data
     */
    public final void setData(final ConnectionList data) {
        // Only swaps the reference; nothing here notifies the list of the change.
        this.data = data;
    }

    /**
     * Checks if the list is selectable.
     *
     * @return true, if selectable
     */
    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Gets the click listener for that list.
     *
     * @return click listener
     */
    public View.OnClickListener getClickListener() {
        // null until setClickListener is called.
        return clickListener;
    }

    /**
     * Sets a new click listener for that list.
     *
     * @param clickListener the new listener to notify if an item is clicked
     */
    public void setClickListener(final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sets the callback of the list.
     *
     * @param callback    the callback to use
     */
    public void setCallback(final ExpandCallback callback) {
        this.callback = callback;
    }

    /**
     * Changes whether the list is selectable.
     *
     * @param v true, if selectable
     */
    public void setSelectable(final boolean v) {
        this.selectable = v;
    }

    /**
     * Sets the listener for the push buttons of the connections.
     */
    public void setPushCallback(final View.OnClickListener pushCallback) {
        this.pushCallback = pushCallback;
    }

    /**
     * Sets the listener that opens the tariffs of a connection.
     */
    public void setTariffCallback(final TariffRequestListener tariffCallback) {
        this.tariffCallback = tariffCallback;
    }

    /**
     * Rebuilds the rows from the current data.
     */
    public void updateItems() {
        notifyDataChanged();
    }

    /**
     * Sets a new text for the header.
     *
     * @param text the text to use in the header
     */
    public abstract void setHeaderText(CharSequence text);
}
