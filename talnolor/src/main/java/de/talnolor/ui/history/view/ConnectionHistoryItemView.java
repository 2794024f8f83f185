/*
 * Renders a stored connection as a history row. bind writes the departure and arrival times, the
 * two location names and the connection date into the row's text views through setTextOrHide. Rows
 * are created by inflating a row layout in create, and every constructor also inflates the inner
 * item layout into the view. updateRects registers the wrapped connection with the favorite
 * manager, and the row stays in edit mode whatever the caller passes to setEditMode.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Connection2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.StoredConnection;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.utils.ViewUtils;

public class ConnectionHistoryItemView extends HistoryItemView {

    public ConnectionHistoryItemView(Context context) {
        super(context);
        setLayout(R.layout.haf_view_connection_history_item);
    }

    public ConnectionHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayout(R.layout.haf_view_connection_history_item);
    }

    public ConnectionHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayout(R.layout.haf_view_connection_history_item);
    }

    @Override
    protected void updateRects() {
        // The cast holds because bind stores a StoredConnection; calling this on a row that was
        // never bound dereferences a null item.
        FavoriteManager.addConnection(((StoredConnection) historyItem).getConnection());
    }

    @Override
    public void setEditMode(boolean editMode) {
        // connection items always show their edit controls
        super.setEditMode(true);
    }

    public static ConnectionHistoryItemView create(Context context, StoredConnection connection) {
        return create(context, connection, null);
    }

    public static ConnectionHistoryItemView create(Context context, StoredConnection connection, @Nullable ViewGroup parent) {
        // With attachToRoot false the parent only supplies layout parameters, so the caller must
        // still add the view, and the cast requires the layout's root element to be this class.
        ConnectionHistoryItemView v = (ConnectionHistoryItemView) LayoutInflater.from(context).inflate(R.layout.haf_view_history_item_connection, parent, false);
        v.bind(connection);
        return v;
    }

    public void bind(StoredConnection storedConnection) {
        // This runs first so the base class stores the item and wires its buttons before the text
        // fields are filled.
        super.bindItem(storedConnection);
        Connection2 connection = storedConnection.getConnection();
        TextView fromTimeView = (TextView) findViewById(R.id.text_history_item_from_time);
        TextView fromView = (TextView) findViewById(R.id.text_history_item_from);
        TextView toTimeView = (TextView) findViewById(R.id.text_history_item_to_time);
        TextView toView = (TextView) findViewById(R.id.text_history_item_to);
        TextView dateView = (TextView) findViewById(R.id.text_history_item_time);
        ViewUtils.setTextOrHide(fromTimeView, TalnolorTextFormatter.formatTime(getContext(), connection.getDeparture().getDepartureTime(), true));
        ViewUtils.setTextOrHide(fromView, connection.getDeparture().getLocation().getName());
        ViewUtils.setTextOrHide(toTimeView, TalnolorTextFormatter.formatTime(getContext(), connection.getArrival().getArrivalTime(), true));
        ViewUtils.setTextOrHide(toView, connection.getArrival().getLocation().getName());
        // The date line comes from the connection's own date, not from the departure time shown
        // above.
        ViewUtils.setTextOrHide(dateView, TalnolorTextFormatter.formatDate(getContext(), connection.getDate()));
    }
}
