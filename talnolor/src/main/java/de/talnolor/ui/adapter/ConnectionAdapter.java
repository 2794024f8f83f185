package de.talnolor.ui.adapter;

import android.view.View;

import de.talnolor.data.Connection2;
import de.talnolor.data.IconSource;
import de.talnolor.data.ItemList;

/**
 * Adapter that shows the sections of one connection.
 */
public abstract class ConnectionAdapter extends CustomListAdapter {

    public abstract void setConnection(Connection2 connection);

    public abstract Connection2 getConnection();

    /**
     * The data item a row view stands for.
     */
    public abstract Object getItem(View view);

    public Object getItemForView(View view) {
        return getItem(view);
    }

    public abstract void setListener(ConnectionSectionListener listener);

    /**
     * All products used by the connection, each once.
     */
    public abstract ItemList<IconSource> collectProducts();

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * Rebuilds the rows from the current connection.
     */
    public void refresh() {
        Connection2 connection = getConnection();
        if (connection != null) {
            setConnection(connection);
        }
        notifyDataChanged();
    }

    public void notifyChanged() {
        notifyDataChanged();
    }
}
