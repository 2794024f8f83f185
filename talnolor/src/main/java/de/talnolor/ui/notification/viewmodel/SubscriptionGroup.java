/*
 * Observable view model for one group of subscriptions, holding a list of SubscriptionEntry
 * objects that it shares with its adapter. setData reconciles that list with fresh items: entries
 * that match no new item are removed, matched entries receive the new item, and unmatched items
 * get a new entry from the factory. The adapter is then refreshed. updateItem changes a single
 * existing entry without adding an entry or refreshing the adapter.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;

import de.talnolor.app.AppConfig;
import de.talnolor.ui.notification.adapter.SubscriptionEntryAdapter;
import de.talnolor.ui.notification.viewmodel.entry.EntryFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SubscriptionGroup<T> extends BaseObservable {

    SubscriptionListener<T> listener;
    /**
     * The constructor hands this same list instance to the adapter, so it must be changed in place
     * rather than replaced.
     */
    List<SubscriptionEntry<T>> entries;

    private Context context;
    private SubscriptionEntryAdapter adapter;
    private EntryFactory<T> entryFactory;

    public SubscriptionGroup(Context context, EntryFactory<T> factory, SubscriptionListener<T> listener) {
        this.context = context;
        this.entryFactory = factory;
        this.listener = listener;
        this.entries = new ArrayList<>();
        this.adapter = new SubscriptionEntryAdapter<>(context, entries);
    }

    /**
     * Sets the list data and removes all entries whose items no longer exist.
     * Existing entries are updated and new ones are added. This will refresh
     * the adapter.
     */
    public void setData(List<T> data) {
        // Stale entries are removed first, so the later lookups scan only surviving entries. For
        // example, old entries A and B with new data B and C leave B updated, C added and A
        // removed.
        removeStale(data);

        for (T item : data) {
            this.addOrUpdate(item);
        }

        // Refresh the adapter to display the new data
        adapter.refresh();
    }

    private void removeStale(List<T> newValues) {
        Iterator<SubscriptionEntry<T>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            SubscriptionEntry<T> entry = iterator.next();
            if (isStale(entry, newValues)) {
                iterator.remove();
            }
        }
    }

    /**
     * An entry is stale when containsData matches none of the new items, so an empty list removes
     * every entry. The check costs entries times items.
     */
    private boolean isStale(SubscriptionEntry<T> entry, List<T> newValues) {
        boolean remove = true;
        for (T item : newValues) {
            if (entry.containsData(item)) {
                remove = false;
                break;
            }
        }
        return remove;
    }

    private void addOrUpdate(T item) {
        SubscriptionEntry<T> entry = this.findEntry(item);
        if (entry == null) {
            this.addEntry(item);
        }
        else {
            entry.setItem(item);
        }
    }

    private void addEntry(T item) {
        // Each new entry gets its own EntryListener and EntryActions bound to this group.
        SubscriptionEntry<T> entry = new SubscriptionEntry<>(context, entryFactory.createEntry(item));
        entry.setListener(new EntryListener(this));
        entry.setActions(new EntryActions(this));
        entries.add(entry);
    }

    /**
     * An item with no matching entry is ignored, and the adapter is not refreshed here.
     */
    public void updateItem(T item) {
        SubscriptionEntry<T> entry = this.findEntry(item);
        if (entry != null) {
            entry.setItem(item);
        }
    }

    private SubscriptionEntry<T> findEntry(T item) {
        SubscriptionEntry<T> entry = null;
        for (SubscriptionEntry<T> current : entries) {
            if (current.containsData(item)) {
                entry = current;
                break;
            }
        }
        return entry;
    }

    public SubscriptionEntryAdapter getSubscriptionEntryAdapter() {
        return adapter;
    }

    public void onAddClick() {
        if (listener != null) {
            listener.onAddClick();
        }
    }

    public int getSubscriptionCount() {
        return entries.size();
    }

    public boolean isShowAddButton() {
        // AppConfig is read on every call, with true passed as the fallback value.
        return AppConfig.getInstance().getBoolean("PUSH_GROUPS_SHOW_ADD_BUTTON", true);
    }

    void collapseAll() {
        for (SubscriptionEntry<T> entry : entries) {
            entry.setExpanded(false);
        }
    }

}
