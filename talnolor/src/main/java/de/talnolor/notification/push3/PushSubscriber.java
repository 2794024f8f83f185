/*
 * Starts a subscribe, unsubscribe or stored-subscription job for a screen. It shows a progress
 * dialog that calls run() on a worker built by one of the static factories. run() fetches the
 * user's push channel info once and then branches on the mode. It either sends a line
 * subscription, removes the channel's stored subscription, or hands the fetched data to the
 * screen, and on success it shows the screen again. On failure, the two explicit modes show an
 * error dialog, while the stored mode still applies whatever was loaded and shows a message.
 */
package de.talnolor.notification.push3;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.ConfigException;
import de.talnolor.data.SubscriptionList;
import de.talnolor.framework.DownloadProgressDialog;
import de.talnolor.framework.HtmlDialog;
import de.talnolor.framework.NoViewFragment;
import de.talnolor.main.DialogCallback;
import de.talnolor.main.SubscriptionScreen;
import de.talnolor.net.PushChannelApi;
import de.talnolor.notification.registration.PushRegistrar;

/**
 * Worker class for push subscriptions.
 */
public class PushSubscriber implements Runnable {

    /**
     * Mode values set by the static factories; run() treats any value other than the first two as
     * the stored-subscription case.
     */
    private static final int SCREEN_SUBSCRIBE = 0;
    private static final int SCREEN_UNSUBSCRIBE = 1;
    private static final int SCREEN_SUBSCRIBE_STORED = 2;

    private AppEnvironment app;
    private SubscriptionScreen screen;
    private String channelId;
    private String channelUrl = null;
    /**
     * Set only by subscribeStored; in the other two modes it stays null.
     */
    private String lookupKey = null;

    private int mode;
    /**
     * Filled by run() only when the fetched list contains lookupKey, otherwise left null and
     * passed on unchanged.
     */
    private String storedValue = null;

    /**
     * Assigned in startSubscribeTask before the dialog is shown; run() reads its cancel token, so
     * run() depends on that assignment having happened.
     */
    private DownloadProgressDialog task;

    public PushSubscriber(AppEnvironment app, String channelId, String channelUrl, SubscriptionScreen screen, int mode) {
        this.app = app;
        this.screen = screen;
        this.channelId = channelId;
        this.channelUrl = channelUrl;
        this.mode = mode;
    }

    /**
     * The url is stored so run() can send it together with the channel id.
     */
    public static void subscribe(AppEnvironment app, String channelId, String url, SubscriptionScreen screen) {
        new PushSubscriber(app, channelId, url, screen, SCREEN_SUBSCRIBE).startSubscribeTask();
    }

    public static void unsubscribe(AppEnvironment app, String channelId, SubscriptionScreen screen) {
        // No url is needed here: run() only looks up and removes the channel's stored
        // subscription.
        new PushSubscriber(app, channelId, null, screen, SCREEN_UNSUBSCRIBE).startSubscribeTask();
    }

    public static void subscribeStored(AppEnvironment app, SubscriptionScreen screen, String key) {
        PushSubscriber pushSubscriber = new PushSubscriber(app, null, null, screen, SCREEN_SUBSCRIBE_STORED);
        // The key must be set before the task starts because run() reads it at the very beginning.
        pushSubscriber.setLookupKey(key);
        pushSubscriber.startSubscribeTask();
    }

    private void setLookupKey(String key) {
        this.lookupKey = key;
    }

    /**
     * Shows a progress dialog which runs this task.
     */
    private void startSubscribeTask() {
        // This dialog runs this object's run() and supplies the cancel token passed to every
        // network call below.
        task = new DownloadProgressDialog(app, app.getContext().getString(R.string.haf_push_subscribe), this, new DialogCallback(app, screen, null, 12), 0);
        app.getApp().showFragment((NoViewFragment) task);
    }

    @Override
    public void run() {

        SubscriptionList data = null;
        try {

            // A single fetch supplies both the channel's existing value and the lookup key's
            // stored value used in every branch below.
            data = PushChannelApi.getPushChannelInfo(app.getContext(), task.getCancelToken(),
                    PushRegistrar.instance().getUserId(app.getContext()), "");

            // get stored subscriptions
            if (data.getKeys().contains(lookupKey)) {
                storedValue = data.getStoredValue(lookupKey);
            }

            // subscribe for line
            if (mode == SCREEN_SUBSCRIBE) {
                // May be null when the channel has no stored entry; it is passed through to
                // sendLinePush as is.
                String storedSubscription = data.getValue(channelId);
                PushChannelApi.sendLinePush(app.getContext(), task.getCancelToken(),
                        PushRegistrar.instance().getUserId(app.getContext()),
                        PushRegistrar.instance().getRegistrationId(app.getContext()),
                        channelId, channelUrl, storedSubscription);

                // callback method
                screen.onSubscribed(channelId);
            } else if (mode == SCREEN_UNSUBSCRIBE) {
                // remove stored subscription
                String storedSubscription = data.getValue(channelId);
                // The removal request goes out only when something is stored, but onUnsubscribed
                // is called either way.
                if (storedSubscription != null) {
                    PushChannelApi.sendPushRequestAlt(app.getContext(), task.getCancelToken(),
                            PushRegistrar.instance().getUserId(app.getContext()),
                            storedSubscription);
                }
                // callback method
                screen.onUnsubscribed(channelId);

            } else {
                screen.applyStoredSubscription(data, storedValue);
            }

            // Reached after all three branches succeed, so the screen is shown again regardless of
            // mode.
            app.getApp().showScreen(screen, null, 12);

        } catch (ConfigException cex) {
            String errorDes = cex.getDescription();
            // If the fetch itself threw, data is still null at this point and reaches
            // applyStoredSubscription in the stored-mode branch below.
            if (mode != SCREEN_SUBSCRIBE_STORED) {
                app.getApp().showFragment(
                        new HtmlDialog(app, app.getContext().getString(R.string.haf_error_push_title),
                                errorDes,
                                new DialogCallback(app, screen, null, 12),
                                0));
            } else {
                screen.applyStoredSubscription(data, storedValue);
                app.getApp().showScreen(screen, null, 12);
                app.getApp().showMessage(errorDes, true);
            }

        } catch (Exception ex) {
            // The dialog gets toString(), which is the class name plus the message, while the
            // stored branch below shows only getMessage().
            String errorMsg = ex.toString();

            if (mode != SCREEN_SUBSCRIBE_STORED) {
                app.getApp().showFragment(
                        new HtmlDialog(app, app.getContext().getString(R.string.haf_error_push_title),
                                errorMsg,
                                new DialogCallback(app, screen, null, 12),
                                0));
                ex.printStackTrace();
            } else {
                screen.applyStoredSubscription(data, storedValue);
                app.getApp().showScreen(screen, null, 12);
                app.getApp().showMessage(ex.getMessage(), true);
            }

        }
    }
}
