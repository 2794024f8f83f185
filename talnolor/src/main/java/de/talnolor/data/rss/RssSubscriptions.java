package de.talnolor.data.rss;

import android.content.Context;

import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;
import de.talnolor.net.PushChannelApi;
import de.talnolor.notification.registration.PushRegistrar;

/**
 * Subscribes to the push messages of news channels.
 */
public class RssSubscriptions {

    /**
     * Subscribes to the channel's feed on the push server, or ends the subscription there, and
     * stores the state; the push id is the server's subscription id. Answers an error text, null
     * on success.
     */
    public static String toggle(RssChannel channel, Context context) {
        if (channel == null) {
            return null;
        }
        if (!channel.isSubscribable() && !channel.hasSubscribed()) {
            return null;
        }
        String pushId = channel.getPushId();
        boolean subscribe = pushId.length() == 0;
        try {
            CancelToken token = Cipher.create(context);
            String userId = PushRegistrar.instance().getUserId(context);
            if (subscribe) {
                channel.setPushId(PushChannelApi.sendPushWithKey(context, token, userId,
                        PushRegistrar.instance().getRegistrationId(context), channel.getUrl()));
            } else {
                PushChannelApi.sendPushRequestByKey(context, token, userId, pushId);
                channel.setPushId("");
            }
            channel.setHasSubscribed(subscribe);
            new RssChannelStore(context).writeChannel(channel);
        } catch (Exception e) {
            channel.setPushId(pushId);
            channel.setHasSubscribed(!subscribe);
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }
        return null;
    }
}
