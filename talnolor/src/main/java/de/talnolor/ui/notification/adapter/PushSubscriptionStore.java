/*
 * Gives the push settings UI one access point to channel and subscription storage. Channel lookups
 * and the push-enabled flag go to ChannelStorage2, subscriptions go to PushSubscriptionRepository,
 * and RSS feeds come from RssChannelStore. reload is the only place that fills the four channel
 * lists, sorting each stored Channel2 by its type code, so the getters return empty lists until it
 * has run. The getters hand out the live lists, which the next reload clears and refills in place.
 */
package de.talnolor.ui.notification.adapter;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.data.Channel2;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssChannelStore;
import de.talnolor.notification.repository.PushSubscriptionRepository;
import de.talnolor.notification.storage.ChannelStorage2;
import de.talnolor.notification.model.PushSubscription;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PushSubscriptionStore {

    private Context context;

    /**
     * These four lists are created once and reused, so a list returned by a getter stays the same
     * object across reloads.
     */
    private ArrayList<Channel2> singlePushChannels;
    private ArrayList<Channel2> intervalPushChannels;
    private ArrayList<Channel2> regionPushChannels;
    private ArrayList<Channel2> journeyPushChannels;

    public PushSubscriptionStore(Context context) {
        this.context = context;
        singlePushChannels = new ArrayList<>();
        intervalPushChannels = new ArrayList<>();
        regionPushChannels = new ArrayList<>();
        journeyPushChannels = new ArrayList<>();
    }

    public Channel2 findChannel(String id) {
        return ChannelStorage2.getChannel(context, id);
    }

    public List<PushSubscription> getSubscriptions() {
        return PushSubscriptionRepository.getInstance(context).getAll();
    }

    public void removeSubscription(PushSubscription subscription) {
        PushSubscriptionRepository.getInstance(context).remove(subscription);
    }

    public boolean isPushEnabled() {
        return ChannelStorage2.isPushEnabled(context);
    }

    /**
     * Stores the flag first, then activates or deactivates every subscription in the repository to
     * match; with no subscriptions only the flag changes.
     */
    public void setPushEnabled(boolean push) {
        ChannelStorage2.setPushEnabled(context, push);
        PushSubscriptionRepository repository = PushSubscriptionRepository.getInstance(context);
        for(PushSubscription subscription: repository.getAll()) {
            if(push) {
                repository.activate(subscription);
            } else {
                repository.deactivate(subscription);
            }
        }
    }

    public void markMessagesRead(Channel2 channel) {
        ChannelStorage2.markMessagesRead(context, channel.getId());
    }

    public void reload() {
        singlePushChannels.clear();
        intervalPushChannels.clear();
        regionPushChannels.clear();
        journeyPushChannels.clear();
        for(String id: ChannelStorage2.getChannelIds(context)) {
            Channel2 channel = findChannel(id);
            if(channel != null) {
                // Type 2 goes to the single list, 3 to interval, 4 to region and 1 to journey; any
                // other type code is dropped, as is any id with no stored channel.
                switch (channel.getType()) {
                    case 2:
                        singlePushChannels.add(channel);
                        break;

                    case 3:
                        intervalPushChannels.add(channel);
                        break;

                    case 4:
                        regionPushChannels.add(channel);
                        break;

                    case 1:
                        journeyPushChannels.add(channel);
                        break;
                }
            }
        }
    }

    public List<Channel2> getSinglePushChannels() {
        return singlePushChannels;
    }

    public List<Channel2> getIntervalPushChannels() {
        return intervalPushChannels;
    }

    public List<Channel2> getRegionPushChannels() {
        return regionPushChannels;
    }

    public List<Channel2> getJourneyPushChannels() {
        return journeyPushChannels;
    }

    public List<RssChannel> getRssFeeds() {
        // Loads a fresh list on each call and strips feeds whose push id is null or empty, so only
        // feeds with a push id remain; removing through the iterator avoids a
        // ConcurrentModificationException.
        List<RssChannel> channels = new RssChannelStore(context).loadChannels();
        Iterator<RssChannel> iterator = channels.iterator();
        while(iterator.hasNext()) {
            if (TextUtils.isEmpty(iterator.next().getPushId()))        {
                iterator.remove();
            }
        }
        return channels;
    }

    public boolean isChannelEnabled(String id) {
        return RssChannelStore.hasChannelWithPushId(context, id);
    }
}
