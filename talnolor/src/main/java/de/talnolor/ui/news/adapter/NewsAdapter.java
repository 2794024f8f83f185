package de.talnolor.ui.news.adapter;

import android.content.Context;

import de.talnolor.ui.adapter.CustomListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over the news items of a feed. The list returned by {@link #getItems()} is the one
 * shown: a loader fills it in place and the feed then refreshes the list.
 */
public abstract class NewsAdapter<T> extends CustomListAdapter {

    protected final Context context;
    private final List<T> items = new ArrayList<>();

    protected NewsAdapter(Context context) {
        this.context = context;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
