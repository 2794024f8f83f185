/*
 * Holds one inflated ConnectionGroupToggleView, both as the item view and as a typed field, plus
 * the adapter that created it.
 */
package de.talnolor.ui.view;

import android.support.v7.widget.RecyclerView;

public class ConnectionGroupViewHolder extends RecyclerView.ViewHolder {

    public ConnectionGroupToggleView toggleView;

    final ConnectionGroupToggleAdapter adapter;

    public ConnectionGroupViewHolder(ConnectionGroupToggleAdapter adapter, ConnectionGroupToggleView toggleView) {
        super(toggleView);
        this.adapter = adapter;
        this.toggleView = toggleView;
    }

}
