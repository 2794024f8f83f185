/*
 * Feed of one channel's items. The constructor copies the channel's items, from index 0 up to
 * getItemCount() - 1, into a new list and gives that list to the adapter.
 */
package de.talnolor.ui.news.viewmodel;

import de.talnolor.data.rss.ItemLoader;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssItem;
import de.talnolor.ui.news.adapter.ItemListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one news channel. It starts with the items the channel already holds.
 */
public class NewsFeed extends AbstractNewsFeed<RssItem> {

    private final RssChannel channel;

    public NewsFeed(ItemListAdapter adapter, ItemLoader loader, RssChannel channel) {
        super(adapter, loader);
        this.channel = channel;
        List<RssItem> items = new ArrayList<>();
        for (int i = 0; i < channel.getItemCount(); i++) {
            items.add(channel.getItem(i));
        }
        // setItems replaces the adapter's content with these items and notifies the list.
        adapter.setItems(items);
    }

    public RssChannel getChannel() {
        return channel;
    }
}
