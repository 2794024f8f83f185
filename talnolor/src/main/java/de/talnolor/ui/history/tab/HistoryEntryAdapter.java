/*
 * Builds a new item view for each row, choosing its class from the runtime type of the entry, and
 * takes its count, entries and flags from the owning tab's package-private fields.
 */
package de.talnolor.ui.history.tab;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.talnolor.data.favorite.ConnectionItem;
import de.talnolor.data.favorite.ConnectionRelation;
import de.talnolor.data.favorite.FavoriteEntry;
import de.talnolor.data.favorite.HistoryEntry;
import de.talnolor.data.favorite.StationTableRelation;
import de.talnolor.data.favorite.StoredConnection;
import de.talnolor.data.favorite.StoredRequest;
import de.talnolor.ui.history.view.ConnectionHistoryItemView;
import de.talnolor.ui.history.view.ConnectionRelationHistoryItemView;
import de.talnolor.ui.history.view.ConnectionRequestHistoryItemView;
import de.talnolor.ui.history.view.HistoryItemView;
import de.talnolor.ui.history.view.LocationHistoryItemView;
import de.talnolor.ui.history.view.StationTableRelationHistoryItemView;
import de.talnolor.ui.history.view.StationTableRequestHistoryItemView;

/**
 * One row per entry of the tab's list, each in the item view made for its kind of entry.
 */
class HistoryEntryAdapter extends BaseAdapter {
    final HistoryTab tab;

    HistoryEntryAdapter(HistoryTab tab) {
        this.tab = tab;
    }

    @Override
    public int getCount() {
        // The tab's maxItems caps the rows: with 12 entries and maxItems 5 only positions 0 to 4
        // are shown. With the default Integer.MAX_VALUE, the list size wins.
        return Math.min(tab.list.size(), tab.maxItems);
    }

    @Override
    public FavoriteEntry getItem(int position) {
        return tab.list.getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; every call creates a fresh item view for the entry.
        FavoriteEntry entry = getItem(position);
        HistoryItemView view;
        // The first matching instanceof check decides the view, so an entry matching several of
        // these types gets the earliest one.
        if (entry instanceof ConnectionRelation) {
            view = ConnectionRelationHistoryItemView.create(tab.getContext(), (ConnectionRelation) entry);
        } else if (entry instanceof ConnectionItem) {
            view = ConnectionRequestHistoryItemView.create(tab.getContext(), (ConnectionItem) entry);
        } else if (entry instanceof StoredConnection) {
            view = ConnectionHistoryItemView.create(tab.getContext(), (StoredConnection) entry, parent);
        } else if (entry instanceof HistoryEntry) {
            view = LocationHistoryItemView.create(tab.talnolorContext, (HistoryEntry) entry, parent);
        } else if (entry instanceof StationTableRelation) {
            view = StationTableRelationHistoryItemView.create(tab.getContext(), (StationTableRelation) entry);
        } else {
            // Any entry that matched none of the types above must be a StoredRequest; anything
            // else makes this cast throw a ClassCastException.
            view = StationTableRequestHistoryItemView.create(tab.talnolorContext, (StoredRequest) entry);
        }
        // Entries can only be deleted when the tab belongs to the history screen.
        view.setDeleteAllowed(tab.history);
        if (tab.saveVisible) {
            // While the save button is shown, the row is forced out of edit mode.
            view.setEditMode(false);
        }
        return view;
    }
}
