package de.talnolor.ui.planner.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.data.ConnectionList;
import de.talnolor.ui.adapter.DataListAdapter;
import de.talnolor.ui.view.ConnectionView;

/**
 * Connection list of the overview: one summary row per connection, in list order, followed by an
 * optional footer row. Row i is connection i, so a row position is also the connection's index.
 */
public class ConnectionListAdapter extends DataListAdapter {

    private View headerItem;
    private View footerItem;
    private CharSequence headerText;

    public ConnectionListAdapter(Context context, ConnectionList data, boolean selectable) {
        super(context, data);
        setSelectable(selectable);
    }

    /**
     * A view shown above the rows, or null for none; it takes the place of the header text.
     */
    public void setHeaderItem(@Nullable View headerItem) {
        this.headerItem = headerItem;
        notifyDataChanged();
    }

    /**
     * A view shown below the last row, or null for none.
     */
    public void setFooterItem(@Nullable View footerItem) {
        this.footerItem = footerItem;
        notifyDataChanged();
    }

    private int getConnectionCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemCount() {
        return getConnectionCount() + (footerItem != null ? 1 : 0);
    }

    @Override
    public View getItemView(int position, ViewGroup parent) {
        if (position >= getConnectionCount()) {
            return footerItem;
        }
        ConnectionView view = new ConnectionView(context);
        view.setConnection(data.getRequest(), data.get(position), -1, -1, false, true, null, null, null);
        view.setClickable(true);
        return view;
    }

    @Nullable
    @Override
    public View getHeaderView(ViewGroup parent) {
        if (headerItem != null || headerText == null) {
            return headerItem;
        }
        TextView header = new TextView(context);
        header.setText(headerText);
        return header;
    }

    @Override
    public void setHeaderText(CharSequence text) {
        this.headerText = text;
        notifyDataChanged();
    }
}
