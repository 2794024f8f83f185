/*
 * Refreshes the news items of one channel on a background thread. The feed of the first item's
 * channel is loaded again, the channel is stored, and its items replace the caller's list. Each
 * outcome reaches the callback through ChannelLoader.DeliverTask on the main looper, either as
 * loaded items or as an error text.
 */
package de.talnolor.data.rss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.talnolor.net.Cipher;
import de.talnolor.ui.news.viewmodel.LoadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the feed of the channel of a list of items again and stores it.
 */
public class ItemLoader implements LifecycleListener<RssItem> {

    private final Context context;

    public ItemLoader(Context context) {
        this.context = context;
    }

    /** Replaces the items by the channel's current ones; the callback runs on the main thread. */
    @Override
    public void load(List<RssItem> items, LoadCallback callback) {
        new Thread(new RefreshTask(this, items, callback)).start();
    }

    static class RefreshTask implements Runnable {
        final ItemLoader loader;
        final List<RssItem> items;
        final LoadCallback callback;

        RefreshTask(ItemLoader loader, List<RssItem> items, LoadCallback callback) {
            this.loader = loader;
            this.items = items;
            this.callback = callback;
        }

        @Override
        public void run() {
            Handler main = new Handler(Looper.getMainLooper());
            // A null or empty list has no channel to refresh; DeliverTask then only calls onLoaded
            // and leaves the list as it is.
            if (items == null || items.isEmpty()) {
                main.post(new ChannelLoader.DeliverTask<RssItem>(items, null, callback, null));
                return;
            }
            RssChannel channel = items.get(0).getChannel();
            try {
                RssUpdater.refresh(loader.context, channel, Cipher.create(loader.context));
                new RssChannelStore(loader.context).saveChannel(channel);
                List<RssItem> loaded = new ArrayList<RssItem>();
                for (int i = 0; i < channel.getItemCount(); i++) {
                    loaded.add(channel.getItem(i));
                }
                main.post(new ChannelLoader.DeliverTask<RssItem>(items, loaded, callback, null));
            } catch (Exception e) {
                // A failure posts the exception message, or its toString when the message is null,
                // and leaves the list untouched.
                main.post(new ChannelLoader.DeliverTask<RssItem>(items, null, callback,
                        e.getMessage() != null ? e.getMessage() : e.toString()));
            }
        }
    }
}
