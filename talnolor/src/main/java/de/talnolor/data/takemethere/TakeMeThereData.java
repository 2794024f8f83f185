package de.talnolor.data.takemethere;

import android.content.Context;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.data.request.connection.ConnectionInfo;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequestListener;
import de.talnolor.data.request.connection.ConnectionRequests;
import de.talnolor.ui.takemethere.view.TakeMeThereResultView;

/**
 * The next connection to a "take me there" destination from the current position, as a tile of
 * the home screen shows it. Without an item the tile adds a destination.
 */
public class TakeMeThereData {

    private final TakeMeThereItem item;
    private volatile ConnectionRequest request;
    private volatile Connection2 connection;

    public TakeMeThereData(TakeMeThereItem item) {
        this.item = item;
    }

    public TakeMeThereItem getItem() {
        return item;
    }

    /** The request of the last search, null before one. */
    public ConnectionRequest getConnection() {
        return request;
    }

    /** The connection found by the last search, null if none was found. */
    public Connection2 getResult() {
        return connection;
    }

    /** Whether a connection to the destination was found. */
    public boolean isValid() {
        return connection != null;
    }

    /**
     * Searches the next connection from the position to the destination; the view shows the
     * tile again when it is found.
     */
    public void load(Context context, TakeMeThereResultView view, Location2 position) {
        connection = null;
        if (item == null || item.getLocation() == null || position == null) {
            return;
        }
        request = new ConnectionRequest(position, item.getLocation(), new DateTime());
        ConnectionDataRegistry search = ConnectionRequests.createRequest(context, request);
        if (search == null) {
            return;
        }
        search.addListener(new ResultListener(this, view));
        search.start();
    }

    /** Keeps the first connection and shows the tile again. */
    static class ResultListener implements ConnectionRequestListener, Runnable {
        final TakeMeThereData data;
        final TakeMeThereResultView view;
        final ConnectionRequest request;

        ResultListener(TakeMeThereData data, TakeMeThereResultView view) {
            this.data = data;
            this.view = view;
            this.request = data.request;
        }

        @Override
        public void onResult(ConnectionInfo action, ConnectionList result) {
            if (data.request != request) {
                return;
            }
            if (result != null && result.size() > 0) {
                data.connection = result.getConnection(0);
                if (view != null) {
                    view.post(this);
                }
            }
        }

        @Override
        public void run() {
            view.setData(data);
        }
    }
}
