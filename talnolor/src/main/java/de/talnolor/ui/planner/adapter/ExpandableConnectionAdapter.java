/*
 * Builds a new ConnectionView for each row, compact unless its position equals expandedPosition,
 * and binds an ExpandClickListener to that position. A click calls toggle, which changes
 * expandedPosition and rebinds the list, so at most one row is open at a time. The header is a
 * TextView built only while header text is set.
 */
package de.talnolor.ui.planner.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.ConnectionList;
import de.talnolor.ui.adapter.DataListAdapter;
import de.talnolor.ui.view.ConnectionView;

/**
 * Connection list whose rows open in place: a tap on a row shows it in full, a second tap (or a
 * tap on another row) folds it back to the compact summary.
 */
public class ExpandableConnectionAdapter extends DataListAdapter {

    private final AppEnvironment environment;
    private CharSequence headerText;
    /**
     * -1 means no row is open. The value is a row index and is not tied to a particular
     * connection.
     */
    int expandedPosition = -1;

    public ExpandableConnectionAdapter(AppEnvironment environment, ConnectionList data) {
        super(environment.getContext(), data);
        this.environment = environment;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public View getItemView(int position, ViewGroup parent) {
        ConnectionView view = new ConnectionView(context);
        // The fifth argument is false only for the expanded row. Each row's listener carries its
        // own position.
        view.setConnection(data.getRequest(), data.get(position), -1, -1, position != expandedPosition, true,
                new ExpandClickListener(this, position), null, null);
        return view;
    }

    @Nullable
    @Override
    public View getHeaderView(ViewGroup parent) {
        if (headerText == null) {
            // With no header text there is no header view.
            return null;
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

    final void toggle(int position) {
        // For example, with row 2 open, tapping row 2 gives -1 and every row is compact again,
        // while tapping row 5 gives 5, which opens row 5 and folds row 2.
        expandedPosition = expandedPosition == position ? -1 : position;
        // Rebinding every row redraws both the row that closed and the row that opened.
        notifyDataSetChanged();
    }

    /**
     * The listener keeps the adapter and the position as its own fields, so each click toggles the
     * row it was built for.
     */
    static class ExpandClickListener implements View.OnClickListener {
        final ExpandableConnectionAdapter adapter;
        final int position;

        ExpandClickListener(ExpandableConnectionAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            adapter.toggle(position);
        }
    }
}
