package de.talnolor.data.rss;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import de.talnolor.ui.news.viewmodel.LoadCallback;

import java.util.List;

/**
 * Reads the stored news channels and starts their synchronisation.
 */
public class ChannelLoader implements LifecycleListener<RssChannel> {

    private final Context context;

    public ChannelLoader(Context context) {
        this.context = context;
    }

    public List<RssChannel> getChannels() {
        return new RssChannelStore(context).loadChannels();
    }

    /** Loads the channel list and feeds again in the background. */
    public void sync() {
        context.startService(new Intent(context, RssSyncService.class));
    }

    /** Replaces the items by the stored channels; the callback runs on the main thread. */
    @Override
    public void load(List<RssChannel> items, LoadCallback callback) {
        new Thread(new LoadTask(this, items, callback)).start();
    }

    static class LoadTask implements Runnable {
        final ChannelLoader loader;
        final List<RssChannel> items;
        final LoadCallback callback;

        LoadTask(ChannelLoader loader, List<RssChannel> items, LoadCallback callback) {
            this.loader = loader;
            this.items = items;
            this.callback = callback;
        }

        @Override
        public void run() {
            List<RssChannel> channels = loader.getChannels();
            new Handler(Looper.getMainLooper()).post(new DeliverTask(items, channels, callback, null));
        }
    }

    /** Hands loaded news (or an error) to the list on the main thread. */
    static class DeliverTask<T> implements Runnable {
        final List<T> items;
        final List<T> loaded;
        final LoadCallback callback;
        final String error;

        DeliverTask(List<T> items, List<T> loaded, LoadCallback callback, String error) {
            this.items = items;
            this.loaded = loaded;
            this.callback = callback;
            this.error = error;
        }

        @Override
        public void run() {
            if (error != null) {
                callback.onError(error);
                return;
            }
            if (items != null && loaded != null) {
                items.clear();
                items.addAll(loaded);
            }
            callback.onLoaded();
        }
    }
}
