package de.talnolor.notification.storage;

import android.content.Context;
import android.support.annotation.Nullable;

import de.talnolor.data.Channel2;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.PushSyncResult;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Keeps the push channels (subscriptions) of this device by id. The channel objects live for the
 * process; the push switch, the read state of the messages, the raw channel entries sent by the
 * server and the sync attempts are kept in the preferences.
 */
public class ChannelStorage2 {

    private static final Map<String, Channel2> channels = new LinkedHashMap<>();

    private static Preferences settings() {
        return AppStorage.getPreferences("ChannelStorage2");
    }

    private static Preferences entries() {
        return AppStorage.getPreferences("ChannelStorage2_entries");
    }

    private static Preferences readState() {
        return AppStorage.getPreferences("ChannelStorage2_read");
    }

    public static boolean isPushEnabled(Context context) {
        return !"false".equals(settings().get("pushEnabled"));
    }

    public static void setPushEnabled(Context context, boolean enabled) {
        settings().put("pushEnabled", String.valueOf(enabled));
    }

    @Nullable
    public static synchronized Channel2 getChannel(Context context, String id) {
        return id == null ? null : channels.get(id);
    }

    /**
     * Keeps the channel under the id the server gave it; the channel takes the id as its name, so
     * that a later save updates it.
     */
    public static synchronized void saveChannel(Context context, String id, Channel2 channel) {
        if (id != null && channel != null) {
            channel.setName(id);
            channels.put(id, channel);
        }
    }

    public static synchronized void deleteSubscription(Context context, String id) {
        channels.remove(id);
        entries().remove(id);
        readState().remove(id);
    }

    public static synchronized boolean hasChannel(Context context, String id) {
        return id != null && (channels.containsKey(id) || entries().contains(id));
    }

    public static synchronized boolean hasSubscription(Context context, String id) {
        return id != null && channels.containsKey(id);
    }

    public static synchronized boolean isActive(Context context, String id) {
        Channel2 channel = getChannel(context, id);
        return channel != null && channel.isActive();
    }

    /**
     * Ids of the channel objects kept on this device.
     */
    public static synchronized Vector<String> getChannelIds(Context context) {
        return new Vector<>(channels.keySet());
    }

    /**
     * Ids of the channel objects and of the raw entries the server registered.
     */
    public static synchronized Vector<String> getAllChannelIds(Context context) {
        Vector<String> ids = getChannelIds(context);
        for (String id : entries().getKeys()) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * Keeps the channel entries the server returned on registration, id to value.
     */
    public static synchronized void saveChannels(Context context, Hashtable<String, String> pushEntries) {
        Preferences store = entries();
        for (Map.Entry<String, String> entry : pushEntries.entrySet()) {
            store.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Keeps the attempt of each subscription id of a server sync.
     */
    public static synchronized void saveSyncResult(Context context, PushSyncResult syncResult) {
        if (syncResult == null || syncResult.getSubscriptionIds() == null) {
            return;
        }
        Preferences store = settings();
        for (String id : syncResult.getSubscriptionIds()) {
            store.put("attempt_" + id, String.valueOf(syncResult.getAttempt(id)));
        }
    }

    /**
     * Returns the id of the stored channel that holds the given connection, or null.
     */
    @Nullable
    public static synchronized String findId(Context context, Connection2 connection) {
        if (connection == null || connection.getChecksum() == null) {
            return null;
        }
        for (Map.Entry<String, Channel2> entry : channels.entrySet()) {
            Connection2 other = entry.getValue().getConnection();
            if (other != null && connection.getChecksum().equals(other.getChecksum())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Returns the subscription id of the connection: the one it was stored with, else the id of the
     * stored channel that holds it.
     */
    @Nullable
    public static String getSubscriptionId(Context context, Connection2 connection) {
        if (connection == null) {
            return null;
        }
        String id = connection.getSubscriptionId();
        if (id != null && hasSubscription(context, id)) {
            return id;
        }
        return findId(context, connection);
    }

    /**
     * Returns whether a stored channel holds a connection with the given any-day checksum.
     */
    public static synchronized boolean containsChecksum(Context context, String checksum) {
        if (checksum == null) {
            return false;
        }
        for (Channel2 channel : channels.values()) {
            Connection2 connection = channel.getConnection();
            if (connection != null && (checksum.equals(ConnectionUtil.connectionChecksum(connection,
                    TalnolorDataTypes.ConnectionChecksumType.ANYDAY)) || checksum.equals(connection.getChecksum()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks all messages of the channel as read.
     */
    public static synchronized void markMessagesRead(Context context, String id) {
        Channel2 channel = getChannel(context, id);
        if (channel != null) {
            readState().put(id, String.valueOf(channel.getMessageCount()));
        }
    }

    private static int readCount(String id) {
        String value = readState().get(id);
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Number of messages of the channel that came after it was last marked read.
     */
    public static synchronized int getUnreadCount(Context context, String id) {
        Channel2 channel = getChannel(context, id);
        return channel == null ? 0 : Math.max(0, channel.getMessageCount() - readCount(id));
    }

    public static synchronized boolean hasUnreadNotifications(Context context) {
        for (Map.Entry<String, Channel2> entry : channels.entrySet()) {
            if (entry.getValue().getMessageCount() > readCount(entry.getKey())) {
                return true;
            }
        }
        return false;
    }

    public static synchronized boolean hasReadNotifications(Context context) {
        for (Map.Entry<String, Channel2> entry : channels.entrySet()) {
            if (entry.getValue().getMessageCount() > 0 && readCount(entry.getKey()) > 0) {
                return true;
            }
        }
        return false;
    }
}
