/*
 * Keeps connection alerts in two places: device storage for alerts saved with store set, and a map
 * for the process keyed by alert id for the rest. Lookups check the map first, then storage.
 * Removals, activations and deactivations always send a local UI update broadcast, and saves send
 * it when notify is set. There is one instance per process, bound to the application context where
 * there is one.
 */
package de.talnolor.notification.repository;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import de.talnolor.data.Connection2;
import de.talnolor.notification.model.PushSubscription;
import de.talnolor.notification.model.SubscriptionType;
import de.talnolor.notification.storage.ConnectionAlertStorage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the connection alerts: stored ones in {@link ConnectionAlertStorage}, unstored ones for
 * the process. Changes are announced to the push center.
 */
public class PushSubscriptionRepository {

    private static PushSubscriptionRepository instance;

    private final Context context;
    private final ConnectionAlertStorage storage = ConnectionAlertStorage.getInstance();
    /**
     * Keeps insertion order, so getAll lists the unstored alerts in the order they were first
     * added.
     */
    private final Map<String, PushSubscription> unstored = new LinkedHashMap<>();

    private PushSubscriptionRepository(Context context) {
        this.context = context;
    }

    public static synchronized PushSubscriptionRepository getInstance(Context context) {
        if (instance == null) {
            // The context of the first caller is kept for the life of the process.
            instance = new PushSubscriptionRepository(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Saves the alert.
     *
     * @param activate whether the alert is switched on
     * @param notify   whether the push center is told of the change
     * @param store    whether the alert is kept on the device; otherwise only for the process
     */
    public synchronized void save(PushSubscription subscription, boolean activate, boolean notify, boolean store) {
        // True only switches the alert on; false leaves its state as it is, so deactivate sets it
        // off itself before calling save.
        if (activate) {
            subscription.setActive(true);
        }
        if (store) {
            // Drops any unstored copy under the same id, because findByConnection checks the map
            // before storage.
            unstored.remove(subscription.getId());
            storage.save(subscription);
        } else {
            // Alerts without a connection all have the null id, so a later one replaces an earlier
            // one here.
            unstored.put(subscription.getId(), subscription);
        }
        if (notify) {
            notifyChanged();
        }
    }

    /**
     * Saves the alert on the given push channel.
     */
    public void subscribe(PushSubscription subscription, boolean activate, boolean notify, String channelId) {
        subscription.setChannelId(channelId);
        save(subscription, activate, notify, true);
    }

    public synchronized List<PushSubscription> getAll() {
        // Stored alerts come first, then the unstored ones.
        List<PushSubscription> all = new ArrayList<>(storage.getAll());
        all.addAll(unstored.values());
        return all;
    }

    public synchronized PushSubscription findByConnection(Connection2 connection) {
        if (connection == null) {
            return null;
        }
        // The connection key is the id that the map uses, so this finds unstored alerts directly.
        PushSubscription subscription = unstored.get(connection.getKey());
        return subscription != null ? subscription : storage.getByConnection(connection);
    }

    public boolean isSubscribed(Connection2 connection) {
        return findByConnection(connection) != null;
    }

    public boolean hasReminders(Connection2 connection) {
        PushSubscription subscription = findByConnection(connection);
        return subscription != null && subscription.getType() == SubscriptionType.CONNECTION_REMINDER;
    }

    public synchronized void remove(PushSubscription subscription) {
        unstored.remove(subscription.getId());
        // An alert without a connection has nothing to remove from storage, but the broadcast is
        // still sent.
        if (subscription.getConnection() != null) {
            storage.removeByConnection(subscription.getConnection());
        }
        notifyChanged();
    }

    public void unsubscribe(Connection2 connection) {
        PushSubscription subscription = findByConnection(connection);
        if (subscription != null) {
            remove(subscription);
        }
    }

    public void deleteReminders(Connection2 connection) {
        if (hasReminders(connection)) {
            unsubscribe(connection);
        }
    }

    public void activate(PushSubscription subscription) {
        subscription.setActive(true);
        // Keeps the alert where it is now: unstored alerts stay in the map, and all others are
        // written to storage.
        save(subscription, true, true, !unstored.containsKey(subscription.getId()));
    }

    public void deactivate(PushSubscription subscription) {
        subscription.setActive(false);
        save(subscription, false, true, !unstored.containsKey(subscription.getId()));
    }

    private void notifyChanged() {
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }
}
