/*
 * Background job, started by SubscriptionList.reloadRssItem on a new thread, that refreshes every
 * RSS feed whose push id equals the given id. Each match is fetched again, written to
 * RssChannelStore and replaced in the RSS group.
 */
package de.talnolor.ui.notification.viewmodel;

import java.util.List;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssChannelStore;
import de.talnolor.data.rss.RssUpdater;
import de.talnolor.net.Cipher;

class RssRefreshTask implements Runnable {

    final SubscriptionList list;
    final String subscriptionId;

    RssRefreshTask(SubscriptionList list, String subscriptionId) {
        this.list = list;
        this.subscriptionId = subscriptionId;
    }

    @Override
    public void run() {
        List<RssChannel> channels = list.repository.getRssFeeds();
        for (RssChannel channel : channels) {
            if (subscriptionId.equals(channel.getPushId())) {
                try {
                    RssChannel refreshed = RssUpdater.refresh(list.context, channel, Cipher.create(list.context));
                    RssChannelStore store = new RssChannelStore(list.context);
                    store.writeChannel(refreshed);
                    list.rssPushGroup.updateItem(refreshed);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
