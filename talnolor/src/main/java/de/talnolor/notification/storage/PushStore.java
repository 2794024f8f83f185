package de.talnolor.notification.storage;

import android.content.Context;
import android.support.annotation.Nullable;

import de.talnolor.data.AlertChannel;
import de.talnolor.data.Channel2;
import de.talnolor.data.Connection2;
import de.talnolor.notification.registration.PushRegistrar;

/**
 * Looks up the push data of this device: the subscription of a connection and the push channel
 * registered for the user.
 */
public class PushStore {

    /**
     * Returns the stored subscription that holds the given connection, or null.
     */
    @Nullable
    public static Channel2 findSubscription(Context context, Connection2 connection) {
        String id = ChannelStorage2.findId(context, connection);
        return id == null ? null : ChannelStorage2.getChannel(context, id);
    }

    /**
     * Returns the id of the push channel registered for the current user, or null.
     */
    @Nullable
    public static String getChannelId(Context context) {
        AlertChannel channel = ChannelStorage.getChannel(PushRegistrar.instance().getUserId(context));
        return channel == null ? null : channel.getId();
    }
}
