/*
 * Copies the items that pass an optional filter into entries, keeping their order, and reports how
 * many there are as the row count.
 */
package de.talnolor.ui.adapter;

import de.talnolor.data.AttributeIcon;
import de.talnolor.data.IconSource;
import de.talnolor.data.ItemList;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that can handle lists of IconSource items.
 */
public abstract class EntryListAdapter extends CustomListAdapter {
    protected List<AttributeIcon<IconSource>> entries = new ArrayList<>();

    public EntryListAdapter(final ItemList<IconSource> items, final List<AttributeIcon<IconSource>> filter) {
        // add matching items
        for (int i = 0; i < items.size(); i++) {
            AttributeIcon<IconSource> option = items.get(i);
            // A null filter keeps every item; otherwise contains decides, using equals.
            if (filter == null || filter.contains(option)) {
                entries.add(option);
            }
        }
    }

    @Override
    public int getCount() {
        return entries.size();
    }
}
