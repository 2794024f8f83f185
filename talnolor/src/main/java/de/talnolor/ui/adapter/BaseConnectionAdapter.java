/*
 * Stores the context and current connection for connection adapters. Here setConnection only swaps
 * the reference; ConnectionAdapter.refresh calls setConnection with the current connection, so
 * subclasses that rebuild rows there get refreshed.
 */
package de.talnolor.ui.adapter;

import android.content.Context;

import de.talnolor.data.Connection2;

/**
 * Connection adapter that keeps its context and connection.
 */
public abstract class BaseConnectionAdapter extends ConnectionAdapter {

    protected Context context;
    protected Connection2 connection;

    public BaseConnectionAdapter(Context context, Connection2 connection) {
        this.context = context;
        this.connection = connection;
    }

    @Override
    public void setConnection(Connection2 connection) {
        this.connection = connection;
    }

    @Override
    public Connection2 getConnection() {
        return connection;
    }
}
