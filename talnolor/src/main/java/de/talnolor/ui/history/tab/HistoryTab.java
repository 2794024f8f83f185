/*
 * Builds the tab's view once and keeps it across onCreateView calls. It wires a
 * HistoryEntryAdapter and a HistoryEntryClickListener, which read this tab's package-private
 * fields for the list, flags and callbacks. On resume, and whenever refresh is called, the adapter
 * is told to re-read the list and the empty text is updated.
 */
package de.talnolor.ui.history.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.favorite.ConnectionList;
import de.talnolor.ui.takemethere.view.TakeMeThereCallback;
import de.talnolor.ui.takemethere.view.TakeMeThereView;
import de.talnolor.ui.view.ItemClickCallback;

/**
 * Lists the entries of one favorite list (locations, connection requests, saved connections,
 * relations or station tables), newest or favorite first as the list sorts them. A tap on an entry
 * goes to the click callback.
 */
public class HistoryTab extends AbstractHistoryTab {

    final ConnectionList list;
    final boolean history;
    final boolean compact;
    final boolean saveVisible;
    /**
     * -1 means no hint; this is the builder's default.
     */
    final int hintResId;
    final ItemClickCallback clickCallback;
    final TakeMeThereCallback takeMeThereCallback;

    private View rootView;
    private HistoryEntryAdapter adapter;
    private TextView emptyView;

    HistoryTab(AppEnvironment env, ConnectionList list, boolean history, boolean compact, boolean saveVisible, int hintResId,
               ItemClickCallback clickCallback, TakeMeThereCallback takeMeThereCallback) {
        super(env);
        this.list = list;
        this.history = history;
        this.compact = compact;
        this.saveVisible = saveVisible;
        this.hintResId = hintResId;
        this.clickCallback = clickCallback;
        this.takeMeThereCallback = takeMeThereCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and wired only on the first call; later calls return the same
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.haf_screen_history_tab, container, false);

            TextView hintView = (TextView) rootView.findViewById(R.id.text_history_hint);
            if (hintView != null) {
                // The hint appears only when one was set and the tab is not compact.
                if (hintResId != -1 && !compact) {
                    hintView.setText(hintResId);
                    hintView.setVisibility(View.VISIBLE);
                } else {
                    hintView.setVisibility(View.GONE);
                }
            }

            TakeMeThereView takeMeThereView = (TakeMeThereView) rootView.findViewById(R.id.list_take_me_there);
            if (takeMeThereView != null) {
                // The take-me-there view is initialized and shown only when a callback was given;
                // otherwise it is hidden.
                if (takeMeThereCallback != null) {
                    takeMeThereView.setListener(takeMeThereCallback);
                    takeMeThereView.initialize(talnolorContext);
                    takeMeThereView.setVisibility(View.VISIBLE);
                } else {
                    takeMeThereView.setVisibility(View.GONE);
                }
            }

            emptyView = (TextView) rootView.findViewById(R.id.text_history_empty);
            // The empty text shows the hint too, even in a compact tab.
            if (emptyView != null && hintResId != -1) {
                emptyView.setText(hintResId);
            }

            adapter = new HistoryEntryAdapter(this);
            ListView listView = (ListView) rootView.findViewById(R.id.list_history);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new HistoryEntryClickListener(this));
            // The adapter must be assigned before this call, because updateEmptyView reads its
            // count.
            updateEmptyView();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // An Android view can have only one parent, so the cached root is first detached from its
        // old container before it is handed out again.
        return rootView;
    }

    @Override
    public void setResumed() {
        super.setResumed();
        // Entries may have been added or removed while the tab was in the background.
        refresh();
    }

    /**
     * Shows the list as it is now, e.g. after an entry was added elsewhere.
     */
    public void refresh() {
        // Before the first onCreateView there is no adapter and nothing to update.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            // This uses the capped adapter count, not the list size, so with maxItems 0 the empty
            // text shows even when the list has entries.
            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
