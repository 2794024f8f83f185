/*
 * Channel-list feed that only pairs a ChannelListAdapter with a ChannelLoader through
 * AbstractNewsFeed and adds no behaviour of its own.
 */
package de.talnolor.ui.news.viewmodel;

import de.talnolor.data.rss.ChannelLoader;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.ui.news.adapter.ChannelListAdapter;

/**
 * The list of news channels.
 */
public class NewsFeedList extends AbstractNewsFeed<RssChannel> {

    public NewsFeedList(ChannelListAdapter adapter, ChannelLoader loader) {
        super(adapter, loader);
    }
}
