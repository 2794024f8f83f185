package de.talnolor.data.rss;

import android.content.Context;

/**
 * Subscribes to the push messages of news channels.
 */
public class RssSubscriptions {

    /**
     * Subscribes to the channel, or ends the subscription, and stores the state. Answers an error
     * text, null on success.
     */
    public static String toggle(RssChannel channel, Context context) {
        if (channel == null) {
            return null;
        }
        if (!channel.isSubscribable() && !channel.hasSubscribed()) {
            return null;
        }
        boolean subscribe = !channel.hasSubscribed();
        channel.setHasSubscribed(subscribe);
        if (subscribe && channel.getPushId().length() == 0) {
            channel.setPushId(channel.getId());
        }
        try {
            new RssChannelStore(context).writeChannel(channel);
        } catch (RuntimeException e) {
            channel.setHasSubscribed(!subscribe);
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }
        return null;
    }
}
