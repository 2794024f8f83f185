package de.talnolor.navigation;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import de.talnolor.app.AppConfig;
import de.talnolor.app.SettingsBase;
import de.talnolor.data.Channel2;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.Connection2;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.NavigationElement;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.net.Cipher;
import de.talnolor.notification.push2.NotificationLoaderFactory;
import de.talnolor.notification.push2.SavePushTask;
import de.talnolor.notification.repository.PushSubscriptionRepository;
import de.talnolor.notification.storage.ChannelStorage2;
import de.talnolor.notification.channel.ChannelUpdater;
import de.talnolor.notification.model.PushSubscription;
import de.talnolor.notification.model.SubscriptionType;
import de.talnolor.storage.NavigationState;
import de.talnolor.storage.NavigationStore;
import de.talnolor.utils.PushNotificationHelper;

/**
 * Startet und stoppt Navigationen auf einer {@link Connection2} und hält den Navigationszustand.
 * <p>
 * Wechselt die Verbindung, werden der Realtime-Kanal der bisherigen Verbindung deregistriert,
 * aktive Verbindungsalarme entfernt, für die neue Verbindung bei Bedarf ein Kanal angelegt
 * und eine Erinnerung hinzugefügt.
 */

public class NavigationController {

    private Context context;

    private NavigationStore state;

    public NavigationController(Context context) {
        this.context = context;
        // State lives in the NavigationStore singleton, so every controller instance sees the same
        // current connection and request.
        this.state = NavigationStore.getInstance();
    }

    /**
     * Startet eine Navigation auf der angegebenen {@link Connection2}.
     *
     * @param connection
     *         Die zu startende Connection.
     */
    public void startNavigation(@NonNull Connection2 connection) {
        startNavigation(connection, null);
    }

    /**
     * Startet eine Navigation auf der angegebenen {@link Connection2} mit dem angegebenen {@link ConnectionRequest}.
     *
     * @param connection
     *         Die zu startende Connection.
     * @param request
     *         Der zugehörige Request, kann <code>null</code> sein.
     * @throws IllegalArgumentException
     *         wenn <code>connection</code> <code>null</code> ist.
     */
    public void startNavigation(@NonNull Connection2 connection, @Nullable ConnectionRequest request) {
        // The annotation is not enforced at runtime, hence the explicit check.
        if (connection == null) {
            throw new IllegalArgumentException("provided connection must not be null!");
        }

        // Read before the store is overwritten below, otherwise the previous connection would be
        // lost.
        final Connection2 currentConnection = getCurrentConnection();
        // With no current connection, equals(null) is false, so the very first start counts as a
        // change.
        final boolean hasConnectionChanged = !connection.equals(currentConnection);

        // nur wenn es eine andere Connection ist
        if (currentConnection != null && hasConnectionChanged) {
            // Both cleanups must run before state.set, because unsubscribeRealtime looks up the
            // channel of the connection still held in the store.
            removeActiveConnectionAlerts();
            unsubscribeRealtime();
        }

        // store state
        this.state.set(new NavigationState(null, connection, null, request));

        // Restarting the same connection only replaces the stored request; alert, reminder and UI
        // broadcast are skipped.
        if (hasConnectionChanged) {
            loadAlert(connection, request);

            addReminder(connection);
        }

        if (hasConnectionChanged) {
            sendUiUpdateBroadcast();
        }
    }

    void sendUiUpdateBroadcast() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);

        // UI components must listen for this exact action via LocalBroadcastManager; delivery
        // stays inside the app process.
        Intent intent = new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI");
        manager.sendBroadcast(intent);
    }

    private void addReminder(Connection2 connection) {
        if (shouldAddReminder(connection)) {
            PushSubscription sub = PushSubscription.create(context, connection, null);

            PushSubscriptionRepository repository = PushSubscriptionRepository.getInstance(context);
            repository.save(sub, true, true, false);
        }
    }

    /**
     * A reminder is added only when the setting is on (default false) and no subscription exists
     * for this connection yet, so repeated starts do not create duplicates.
     */
    private boolean shouldAddReminder(Connection2 connection) {
        boolean autoReminder = SettingsBase.getInstance().getBoolean("NAVIGATION_WITH_AUTO_REMINDERS", false);
        if (autoReminder) {
            PushSubscriptionRepository repository = PushSubscriptionRepository.getInstance(context);
            return repository.findByConnection(connection) == null;
        }
        return false;
    }

    /**
     * Liefert die gerade geladene {@link Connection2} der Navigation.
     * Ist gerade keine Navigation aktiv oder geladen, wird <code>null</code> zurückgeliefert.
     *
     * @return Die geladene Connection.
     */
    @Nullable
    public Connection2 getCurrentConnection() {
        NavigationState navigationState = state.getState();
        return navigationState != null ? navigationState.connection : null;
    }

    /**
     * Liefert den gerade geladenen {@link ConnectionRequest} für die Navigation.
     * <p>
     * Ist gerade keine Navigation aktiv oder geladen, wird <code>null</code> zurückgeliefert.
     *
     * @return Die geladenen Request.
     */
    @Nullable
    public ConnectionRequest getCurrentRequest() {
        NavigationState navigationState = state.getState();
        return navigationState != null ? navigationState.request : null;
    }


    /**
     * Stoppt eine Navigation.
     * <p>
     * Der Realtime-Kanal der aktuellen Verbindung wird deregistriert, der Zustand gelöscht,
     * aktive Verbindungsalarme entfernt und die UI benachrichtigt.
     */
    public void stopNavigation() {
        // Must run before clear(), since it reads the current connection from the store and would
        // find nothing afterwards.
        unsubscribeRealtime();

        state.clear();

        removeActiveConnectionAlerts();

        sendUiUpdateBroadcast();
    }

    /**
     * Removes every active-connection alert in the repository, not only those belonging to the
     * current connection.
     */
    private void removeActiveConnectionAlerts() {
        // remove active connection alerts if any
        PushSubscriptionRepository repository = PushSubscriptionRepository.getInstance(context);
        for (PushSubscription sub : repository.getAll()) {
            if (sub.getType() == SubscriptionType.ACTIVE_CONNECTION_ALERT) {
                repository.remove(sub);
            }
        }
    }

    private void loadAlert(@NonNull Connection2 connection, @Nullable ConnectionRequest request) {
        // A channel is built only if alert sections exist and nothing is stored under the
        // connection's ANYDAY journey checksum.
        if (hasAlertSections(connection, request) && !ChannelStorage2.containsChecksum(context, ConnectionUtil.connectionChecksum(connection, TalnolorDataTypes.ConnectionChecksumType.ANYDAY))) {
            final Channel2 channel = ChannelUpdater.createChannel(context, connection, request, true);

            // A null channel means the data needed for it is missing, so the user gets a message
            // and nothing is saved.
            if (channel == null) {
                // show error
                PushNotificationHelper.showMissingDataMessage(context, true);
            } else {
                channel.setActive(true);

                SavePushTask saveTask = new SavePushTask(context, Cipher.create(context));

                // Passed to savePush as the callback to run after saving.
                UiRunnable successRunnable = new UiRunnable(NavigationController.this);
                saveTask.savePush(channel, successRunnable);
            }
        }
    }

    private boolean hasAlertSections(@NonNull Connection2 connection, @Nullable ConnectionRequest request) {
        // Needs feature 1 enabled and a request; without a request the result is always false, as
        // it is when a channel already exists for the connection.
        if (AppConfig.getInstance().isPushEnabledFor(1) && request != null){
            boolean hasChannelSubscription = ChannelStorage2.findId(context, connection) != null;
            if (!hasChannelSubscription) {
                // true, sobald eine Sektion kein NavigationElement ist
                boolean hasOtherSection = false;
                // A connection made only of NavigationElement sections, or with no sections, gets
                // no alert channel.
                for (int s = 0; s < connection.getSectionCount(); s++) {
                    if (!hasOtherSection && !(connection.getSection(s) instanceof NavigationElement)) {
                        hasOtherSection = true;
                    }
                }

                return hasOtherSection;
            }
        }
        return false;
    }

    private void unsubscribeRealtime() {
        Connection2 currentConnection = getCurrentConnection();
        if (currentConnection != null) {
            String channelId = ChannelStorage2.findId(context, currentConnection);
            if (channelId != null) {
                Channel2 subscription = ChannelStorage2.getChannel(context, channelId);
                // Only enabled subscriptions are loaded with the callback; disabled or missing
                // ones are left untouched.
                if (subscription != null && subscription.isEnabled()) {
                    NotificationLoaderFactory.create(context, Cipher.create(context)).loadSubscription(channelId, new LoaderCallback(NavigationController.this));
                }
            }
        }
    }
}
