/*
 * Runs one synchronisation per start command on its own thread, handing the service to an
 * RssSyncTask. synchronizeChannels downloads the channel list, then updateChannels merges each
 * channel with its stored copy from channelStore, refreshes its feed through RssUpdater and saves
 * it, before stale channels are removed. Whatever happens, the ACTION_UPDATED broadcast is sent
 * and the service stops; UpdateReceiver hears it once and then unregisters itself.
 */
package de.talnolor.data.rss;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import de.talnolor.app.AppSettings;
import de.talnolor.main.XmlParser;
import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the list of news channels (setting URL_RSS_CHANNELS, JSON or XML) and the feed of every
 * channel, and stores them. When done it broadcasts ACTION_UPDATED; EXTRA_UPDATED tells whether
 * unread items arrived.
 */
public class RssSyncService extends Service {

    public static final String ACTION_UPDATED = "de.talnolor.data.rss.UPDATED";
    public static final String EXTRA_UPDATED = "updated";

    /**
     * Must be set before synchronizeChannels runs, because updateChannels looks up and saves every
     * channel through it.
     */
    RssChannelStore channelStore;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The downloads run off the main thread; START_NOT_STICKY means the system does not
        // restart the service by itself if it is killed.
        new Thread(new RssSyncTask(this)).start();
        return START_NOT_STICKY;
    }

    /**
     * The finally block sends the broadcast and stops the service even when loading throws or the
     * list is null; updated then stays false.
     */
    void synchronizeChannels(Context context) {
        boolean updated = false;
        try {
            List<RssChannel> channels = loadChannelList(context);
            if (channels != null) {
                updated = updateChannels(context, channels);
                // Stale channels are removed only after a list was loaded, so a failed download
                // keeps every stored channel.
                RssChannelStore.removeStaleChannels(context, channels);
            }
        } finally {
            Intent done = new Intent(ACTION_UPDATED);
            // Limited to this app's package, matching the receiver being registered as not
            // exported.
            done.setPackage(context.getPackageName());
            done.putExtra(EXTRA_UPDATED, updated);
            context.sendBroadcast(done);
            stopSelf();
        }
    }

    /** The configured channels, null if there is no list or it cannot be read. */
    private List<RssChannel> loadChannelList(Context context) {
        String url = AppSettings.getInstance().getStringOrNull("URL_RSS_CHANNELS");
        if (url == null) {
            return null;
        }
        CancelToken token = Cipher.create(context);
        byte[] content = token.fetch(url);
        if (content == null) {
            return null;
        }
        List<RssChannel> channels = new ArrayList<RssChannel>();
        // Looks at up to the first 64 bytes, trimmed: a leading brace selects JSON, anything else
        // XML. For example "  {" followed by the list goes to the JSON parser.
        String start = new String(content, 0, Math.min(content.length, 64)).trim();
        if (start.startsWith("{")) {
            try {
                new RssChannelJsonParser(channels).parseChannelsJson(content);
            } catch (JSONException e) {
                // Unreadable JSON gives null, so synchronizeChannels neither updates nor removes
                // any channel.
                return null;
            }
        } else {
            new XmlParser(new RssChannelPushHandler(channels)).parse(content);
        }
        return channels;
    }

    /**
     * Takes the user's state of every known channel over, loads its feed and stores it. Answers
     * whether an unread item is new.
     */
    private boolean updateChannels(Context context, List<RssChannel> channels) {
        boolean updated = false;
        CancelToken token = Cipher.create(context);
        for (int i = 0; i < channels.size(); i++) {
            RssChannel channel = channels.get(i);
            // A channel without a URL is skipped entirely: it gets no position, is not refreshed
            // and is not saved.
            if (channel.getUrl() == null || channel.getUrl().length() == 0) {
                continue;
            }
            // The position is the index in the downloaded list, skipped entries included; if entry
            // 1 has no URL, entry 2 still gets position 2.
            channel.setListPosition(i);
            RssChannel known = channelStore.getChannelById(channel.getId());
            int unreadBefore = 0;
            if (known != null) {
                channel.setHasSubscribed(known.hasSubscribed());
                // The downloaded push id wins only when it is non-empty; otherwise the stored
                // subscription id is kept.
                if (channel.getPushId().length() == 0) {
                    channel.setPushId(known.getPushId());
                }
                if (channel.getName() == null || channel.getName().length() == 0) {
                    channel.setName(known.getName());
                }
                // The stored items are copied onto the new channel object so that
                // RssUpdater.refresh can carry their visit dates over by ID.
                for (int j = 0; j < known.getItemCount(); j++) {
                    RssItem item = new RssItem(channel);
                    RssItem old = known.getItem(j);
                    item.setID(old.getID());
                    item.setTitle(old.getTitle());
                    item.setLink(old.getLink());
                    item.setDescription(old.getDescription());
                    item.setPubDate(old.getPubDate());
                    item.setCategory(old.getCategory());
                    item.setVisitDate(old.getVisitDate());
                    item.setImage(old.getImage());
                    channel.addItem(item);
                }
                unreadBefore = known.getUnreadCount();
            } else if (channel.isAutoSubscribed()) {
                channel.setHasSubscribed(true);
            }
            // Any failure is ignored, so the channel is still saved with the copied items.
            try {
                RssUpdater.refresh(context, channel, token);
            } catch (Exception e) {
                // the feed is not reachable now: the stored items stay
            }
            // Counts are compared per channel: two unread before and three after the refresh marks
            // the run as updated, while a drop never does.
            if (channel.getUnreadCount() > unreadBefore) {
                updated = true;
            }
            channelStore.saveChannel(channel);
        }
        return updated;
    }

    /**
     * Hears the end of one synchronisation.
     */
    public static class UpdateReceiver extends BroadcastReceiver {

        private final boolean ignoreUpdateFlag;
        /**
         * Set only between register and the first broadcast received, which makes the receiver
         * one-shot.
         */
        private Context context;

        /**
         * @param ignoreUpdateFlag whether to act even when nothing new arrived
         */
        public UpdateReceiver(boolean ignoreUpdateFlag) {
            this.ignoreUpdateFlag = ignoreUpdateFlag;
        }

        public void register(Context context) {
            this.context = context.getApplicationContext();
            // RECEIVER_NOT_EXPORTED exists from API 33 on and keeps other apps from sending this
            // action to the receiver.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                this.context.registerReceiver(this, new IntentFilter(ACTION_UPDATED), Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.context.registerReceiver(this, new IntentFilter(ACTION_UPDATED));
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters on the first broadcast, whether or not anything is shown afterwards.
            if (this.context != null) {
                this.context.unregisterReceiver(this);
                this.context = null;
            }
            if (ignoreUpdateFlag || intent.getBooleanExtra(EXTRA_UPDATED, false)) {
                showFirstUnread();
            }
        }

        /**
         * Called when the synchronisation is done (and brought news unless ignored). Subclasses
         * show the item.
         */
        public void showFirstUnread() {
        }
    }
}
