/*
 * Handles one received push message from parsing through to the visible result. handleMessage
 * builds a Subscription2, then takes one of two paths depending on the channel-management setting.
 * With management on, enabled types trigger a full reload from the server. With it off, a
 * subscription known locally is reloaded by its sid, and an unknown one is unsubscribed on the
 * server. Both reloads end in handleUpdate through a callback object, which either broadcasts a
 * data update or posts a system notification and then calls Callback2.onComplete. On the reload
 * paths, completion is therefore signalled asynchronously by the loader's callback, not before
 * handleMessage returns.
 */
package de.talnolor.notification.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.data.rss.RssChannelStore;
import de.talnolor.net.Cipher;
import de.talnolor.net.PushChannelApi;
import de.talnolor.notification.push2.NotificationLoaderFactory;
import de.talnolor.notification.registration.PushRegistrar;
import de.talnolor.notification.storage.ChannelStorage2;

import java.util.Map;

public class PushNotifier {
    private Context context;
    /**
     * Told when processing of the current message ends, on both the success and the failure paths
     * shown here.
     */
    private Callback2 callback;

    public PushNotifier(Context context, Callback2 callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Any parsing failure from Subscription2.create, such as a non-numeric sid or a type outside
     * 0..5, lands in the catch block, which still completes the callback.
     */
    @WorkerThread
    public void handleMessage(Map<String, String> data) {
        String logMessage = "Message received: " + data;

        try {
            Subscription2 subscription = Subscription2.create(context, data);

            if (AppSettings.getInstance().isPushEnableChannelManagement()) {
                dispatch(subscription);
            } else {
                handleLocal(subscription);
            }
        } catch (Exception exception) {
            exception.getMessage();
            callback.onComplete();
        }
    }

    private void dispatch(Subscription2 subscription) {
        // Types disabled in settings are dropped without a server call and completed at once.
        if (isTypeSupported(subscription.getType())) {
            refreshFromServer(subscription);
        } else {
            String.format(
                    "Subscription type %s not supported. Subscription id: %s",
                    subscription.getType(),
                    subscription.getSid()
            );

            callback.onComplete();
        }
    }

    /**
     * Maps each subscription type to its own enable switch; for example, type 3 checks
     * isPushEnabledFor(2) and type 5 checks isPushEnabledFor(4). Type 2 uses a separate line-push
     * setting.
     */
    private boolean isTypeSupported(int type) {
        AppSettings settings = AppSettings.getInstance();

        switch (type) {
            case 0:
                return settings.isPushEnabledFor(1);
            case 1:
                return settings.isPushEnabledFor(16);
            case 2:
                return settings.isEnableLinePush();
            case 3:
                return settings.isPushEnabledFor(2);
            case 4:
                return settings.isPushEnabledFor(8);
            case 5:
                return settings.isPushEnabledFor(4);
            default:
                return false;
        }
    }

    /**
     * Reloads all data instead of one subscription; onComplete is left to UiRefreshCallback
     * through handleUpdate.
     */
    private void refreshFromServer(Subscription2 subscription) {
        NotificationLoaderFactory
                .create(context, Cipher.create(context))
                .loadFromServer(new UiRefreshCallback(this, subscription));
    }

    private void handleLocal(Subscription2 subscription) {
        // A sid with no local record is treated as stale, so the server is told to stop sending it
        // and no notification is shown.
        if (existsLocally(subscription)) {
            fetchFromServer(subscription);
        } else {
            unsubscribe(subscription);
            String logMessage = "No subscription for ID: " + subscription.getSid();
            callback.onComplete();
        }
    }

    private boolean existsLocally(Subscription2 subscription) {
        switch (subscription.getType()) {
            case 0: // CONNECTION
            case 3:
            case 4:
            case 5:
                return ChannelStorage2.hasSubscription(context, subscription.getSid());
            case 1: // RSS
                return RssChannelStore.hasChannelWithPushId(context, subscription.getSid());
            // Line messages have no local store to check, so they always count as present and are
            // never unsubscribed here.
            case 2: // LINE
                return true;
            default:
                return false;
        }
    }

    private void fetchFromServer(Subscription2 subscription) {
        NotificationLoaderFactory
                .create(context, Cipher.create(context))
                .loadSubscription(subscription.getSid(), new UiRefreshWithIdCallback(this, subscription));
    }

    private void unsubscribe(Subscription2 subscription) {
        // Type 2 has no branch, so nothing is sent for it; this matches existsLocally, which never
        // reports it missing.
        switch (subscription.getType()) {
            case 0: // CONNECTION
            case 3:
            case 4:
            case 5:
                unsubscribeFromService(subscription);
                break;
            case 1: // RSS
                unsubscribeRss(subscription.getSid());
                break;
        }
    }

    private void unsubscribeFromService(Subscription2 subscription) {
        // Failures are swallowed so that handleLocal still reaches onComplete.
        try {
            PushChannelApi.sendPushToken(
                    context,
                    Cipher.create(context),
                    PushRegistrar.instance().getUserId(context),
                    subscription.getSid(),
                    mapToServiceType(subscription.getType())
            );
        } catch (Exception ignored) {
        }
    }

    /**
     * Translates the app's type number into the service's numbering; for example, type 0 becomes 2
     * and type 5 becomes 1. The -1 result is not reached from unsubscribe, which only passes types
     * 0, 3, 4 and 5.
     */
    private int mapToServiceType(int type) {
        switch (type) {
            case 0:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 1;
            default:
                return -1;
        }
    }

    private void unsubscribeRss(String id) {
        try {
            PushChannelApi.sendPushRequestByKey(
                    context,
                    Cipher.create(context),
                    PushRegistrar.instance().getUserId(context),
                    id
            );
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs on both success and error of the reload, so a failed server call still produces a
     * notification or an update broadcast.
     */
    void handleUpdate(Subscription2 subscription, Intent intent) {
        // RSS channels are marked unread before the branch, so the mark applies whether or not a
        // notification is shown.
        if (subscription.getType() == 1) {
            RssChannelStore.setChannelUnread(context, subscription.getSid());
        }

        // When the channel is active, only a data-update broadcast carrying the sid is sent; the
        // notification and the given UI intent are skipped.
        if (isStored(subscription)) {
            broadcastUpdate(subscription);
        } else {
            showNotification(subscription);
            broadcast(intent);
        }

        callback.onComplete();
    }

    private boolean isStored(Subscription2 subscription) {
        return ChannelStorage2.isActive(context, subscription.getSid());
    }

    private void broadcastUpdate(Subscription2 subscription) {
        LocalBroadcastManager
                .getInstance(context)
                .sendBroadcast(
                        new Intent("de.talnolor.notification.NotificationAction.UPDATE_DATA")
                                .putExtra("sid", subscription.getSid())
                );
    }

    private void showNotification(Subscription2 subscription) {
        NotificationCompat.Builder builder = addContentIntent(buildBaseNotification(subscription), subscription);

        // Only type 3 gets the extra "pause today" button.
        if (subscription.getType() == 3) {
            builder = addPauseAction(builder, subscription);
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification id is the parsed sid, so a newer message for the same subscription
        // replaces the earlier notification instead of adding another.
        notificationManager.notify(subscription.getNotificationId(), builder.build());
    }

    private NotificationCompat.Builder buildBaseNotification(Subscription2 subscription) {
        return new NotificationCompat.Builder(context)
                .setDefaults(subscription.getDefaults())
                .setContentTitle(context.getString(R.string.haf_app_name))
                .setContentText(subscription.getText())
                .setSmallIcon(R.drawable.haf_push_info_icon)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(subscription.getText()));
    }

    private NotificationCompat.Builder addContentIntent(
            NotificationCompat.Builder builder,
            Subscription2 subscription
    ) {
        // The request code comes from the notification id, so each subscription keeps its own
        // PendingIntent and sid extra.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context,
                subscription.getNotificationId(),
                createShowIntent(subscription),
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        // The same PendingIntent serves both the tap on the notification and the "show" action
        // button.
        builder.setContentIntent(contentIntent).addAction(
                0,
                context.getString(R.string.haf_push_notification_show),
                contentIntent
        );

        return builder;
    }

    @NonNull
    private Intent createShowIntent(Subscription2 subscription) {
        return new Intent()
                .setClassName(context, "de.talnolor.main.TalnolorApp")
                .setAction(subscription.getAction())
                .putExtra("sid", subscription.getSid());
    }

    private NotificationCompat.Builder addPauseAction(
            NotificationCompat.Builder builder,
            Subscription2 subscription
    ) {
        // Reuses the notification id as request code; it does not collide with the content intent
        // because this one targets a service rather than an activity.
        PendingIntent pauseIntent = PendingIntent.getService(
                context,
                subscription.getNotificationId(),
                createPauseIntent(subscription),
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        builder.addAction(
                0,
                context.getString(R.string.haf_push_notification_pause_today),
                pauseIntent
        );

        return builder;
    }

    @NonNull
    private Intent createPauseIntent(Subscription2 subscription) {
        // The sid extra tells the service which subscription to pause.
        return new Intent()
                .setClassName(
                        context,
                        "de.talnolor.notification.service.PushNotificationService"
                )
                .setAction("de.talnolor.notification.NotificationAction.PAUSE_NOTIFICATION_TODAY")
                .putExtra("sid", subscription.getSid());
    }

    private void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
