/*
 * Observable view model behind the push subscription screen. It owns one PushSubscriptionStore and
 * six SubscriptionGroups (single, interval, region and journey channels, reminders, and RSS
 * feeds), each built with a factory and a listener that call back into this object and its
 * controller. update reloads the store, pushes fresh data into every group and notifies the bound
 * properties. Between startListenForUpdates and stopListenForUpdates, a local broadcast can
 * trigger the same full refresh or a single-item update, while network actions report back through
 * callback objects that drive the controller's loading and error displays.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.content.IntentFilter;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.CompoundButton;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.Channel2;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;
import de.talnolor.notification.model.PushSubscription;
import de.talnolor.notification.push2.ConnectionSubscription;
import de.talnolor.notification.push2.NotificationLoaderFactory;
import de.talnolor.notification.push2.SubscribeTask;
import de.talnolor.ui.notification.adapter.PushSubscriptionStore;

public class SubscriptionList extends BaseObservable {

    /**
     * These fields are package-visible because the listeners, callbacks and receiver in this
     * package read them directly.
     */
    Context context;
    PushSubscriptionStore repository;
    SubscriptionListController controller;
    SubscriptionGroup<Channel2> singlePushGroup;
    SubscriptionGroup<Channel2> intervalPushGroup;
    SubscriptionGroup<Channel2> regionPushGroup;
    SubscriptionGroup<Channel2> journeyPushGroup;
    private SubscriptionGroup<PushSubscription> reminderGroup;
    SubscriptionGroup<RssChannel> rssPushGroup;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private PushUpdateReceiver updateReceiver;

    public SubscriptionList(Context context, SubscriptionListController controller, SwipeRefreshLayout.OnRefreshListener refreshListener) {
        this.context = context;
        this.controller = controller;
        this.refreshListener = refreshListener;

        // Every group starts empty and stays empty until update or another setData caller fills
        // it.
        repository = new PushSubscriptionStore(context);

        singlePushGroup = new SubscriptionGroup<>(context, new SinglePushEntryFactory(this), new SinglePushListener(this));
        // The interval, region and journey groups reuse SinglePushEntryFactory, so among the four
        // channel groups only the listener differs.
        intervalPushGroup = new SubscriptionGroup<>(context, new SinglePushEntryFactory(this), new IntervalPushListener(this));
        regionPushGroup = new SubscriptionGroup<>(context, new SinglePushEntryFactory(this), new RegionPushListener(this));
        journeyPushGroup = new SubscriptionGroup<>(context, new SinglePushEntryFactory(this), new JourneyPushListener(this));
        reminderGroup = new SubscriptionGroup<>(context, new ReminderEntryFactory(this), new ReminderListener(this));
        rssPushGroup = new SubscriptionGroup<>(context, new RssEntryFactory(this), new RssListener(this));
    }

    public SubscriptionGroup getSinglePushGroup() {
        return singlePushGroup;
    }

    public SubscriptionGroup getIntervalPushGroup() {
        return intervalPushGroup;
    }

    public SubscriptionGroup getRegionPushGroup() {
        return regionPushGroup;
    }

    public SubscriptionGroup getJourneyPushGroup() {
        return journeyPushGroup;
    }

    public SubscriptionGroup getReminderGroup() {
        return reminderGroup;
    }

    public SubscriptionGroup getRssPushGroup() {
        return rssPushGroup;
    }

    /**
     * Returns a new one-element array holding the accent colour on every call.
     */
    public int[] getColorSchemeResources() {
        return new int[]{
                R.color.haf_accent
        };
    }

    public SwipeRefreshLayout.OnRefreshListener getOnRefreshListener() {
        return refreshListener;
    }

    public boolean isSwipeRefreshEnabled() {
        return AppConfig.getInstance().isHybridOrPullToRefresh();
    }

    // Refreshes the complete view.
    public void update() {
        // refreshAll must run first: it reloads the repository, and refreshReminders and
        // refreshRss read from it without reloading.
        refreshAll();
        refreshReminders();
        refreshRss();
        notifyPropertyChanged(BR.u);
    }

    private void refreshAll() {
        // The reload comes before the getters so each group receives the current data.
        repository.reload();
        singlePushGroup.setData(repository.getSinglePushChannels());
        intervalPushGroup.setData(repository.getIntervalPushChannels());
        regionPushGroup.setData(repository.getRegionPushChannels());
        journeyPushGroup.setData(repository.getJourneyPushChannels());
        notifyPropertyChanged(BR.ad);
        notifyPropertyChanged(BR.C);
        notifyPropertyChanged(BR.X);
        notifyPropertyChanged(BR.D);
    }

    private void refreshReminders() {
        reminderGroup.setData(repository.getSubscriptions());
        notifyPropertyChanged(BR.Y);
    }

    private void refreshRss() {
        rssPushGroup.setData(repository.getRssFeeds());
        notifyPropertyChanged(BR.Z);
    }

    public boolean isHideGlobalPause() {
        return AppConfig.getInstance().isPushHideGlobalPause();
    }

    @Bindable
    public boolean isHideHint() {
        // The hint is hidden as soon as any group is visible; it shows only when all six
        // availability checks return false.
        return isSinglePushAvailable()
                || isIntervalPushAvailable()
                || isJourneyPushAvailable()
                || isRegionPushAvailable()
                || isRemindersAvailable()
                || isRssPushAvailable();
    }

    @Bindable
    public boolean isSinglePushAvailable() {
        // Each availability rule pairs a feature switch from AppConfig with either the
        // show-empty-groups setting or a non-empty group. For example, single push enabled, empty
        // groups hidden and zero entries gives false.
        return AppConfig.getInstance().isPushEnabledFor(1) &&
                (AppConfig.getInstance().isPushShowEmptyGroups() || singlePushGroup.getSubscriptionCount() > 0);
    }

    @Bindable
    public boolean isIntervalPushAvailable() {
        return AppConfig.getInstance().isPushAvailable() &&
                (AppConfig.getInstance().isPushShowEmptyGroups() || intervalPushGroup.getSubscriptionCount() > 0);
    }

    @Bindable
    public boolean isJourneyPushAvailable() {
        AppConfig settings = AppConfig.getInstance();
        // The journey and region groups also require isPushEnableHci.
        return settings.isPushEnableHci()
                && settings.isPushEnabledFor(4) &&
                (settings.isPushShowEmptyGroups() || journeyPushGroup.getSubscriptionCount() > 0);
    }
    @Bindable
    public boolean isRemindersAvailable() {
        return AppConfig.getInstance().isDetailsRemindersEnabled() &&
                (AppConfig.getInstance().isPushShowEmptyGroups() || reminderGroup.getSubscriptionCount() > 0);
    }

    @Bindable
    public boolean isRegionPushAvailable() {
        AppConfig settings = AppConfig.getInstance();
        return settings.isPushEnableHci() &&
                settings.isPushEnabledFor(8) &&
                (settings.isPushShowEmptyGroups() || regionPushGroup.getSubscriptionCount() > 0);
    }

    @Bindable
    public boolean isRssPushAvailable() {
        return AppConfig.getInstance().isPushEnabledFor(16) &&
                (AppConfig.getInstance().isPushShowEmptyGroups() || rssPushGroup.getSubscriptionCount() > 0);
    }

    @Bindable
    public int getAlarmStateText() {
        // The label is chosen from the stored push-enabled flag, the same flag that isAlarmPaused
        // returns.
        return repository.isPushEnabled() ? R.string.haf_push_pause_alarms_pause : R.string.haf_push_pause_alarms_active;
    }

    @Bindable
    public boolean isAlarmPaused() {
        return repository.isPushEnabled();
    }

    final void toggleAlarmPause() {
        // The same CancelToken goes to the task and to the callback, so cancelling the loading
        // display cancels this request.
        CancelToken pendingRequest = Cipher.create(context);
        // Both arguments are computed from the current flag before the request runs, so both carry
        // its inverse; the callback stores that value on success.
        new SubscribeTask(context, pendingRequest)
                .start(!repository.isPushEnabled(), new AlarmPauseCallback(this, pendingRequest, !repository.isPushEnabled()));
    }

    public CompoundButton.OnCheckedChangeListener getPauseSwitchListener() {
        return new PauseSwitchListener(this);
    }

    public void startListenForUpdates() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        updateReceiver = new PushUpdateReceiver(this);
        // The receiver hears only broadcasts with this action that are sent through the local
        // broadcast manager.
        broadcastManager.registerReceiver(updateReceiver, new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }

    public void stopListenForUpdates() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        // This must follow startListenForUpdates, because it unregisters the receiver created
        // there.
        broadcastManager.unregisterReceiver(updateReceiver);
        updateReceiver = null;
    }

    void showPushConnection(Channel2 subscription) {
        // The filter is rebuilt from the current time, and the controller receives null as the
        // subscription argument.
        ConnectionRequest request = subscription.getRequest();
        request.setFilter(subscription.buildFilter(new DateTime()));
        controller.showPushConnection(null, request);
    }

    public void deletePushAbo(String subscriptionId) {
        // The CancelToken is shared with DeleteAboCallback, which cancels it when the loading
        // display is cancelled.
        CancelToken pendingRequest = Cipher.create(context);
        NotificationLoaderFactory.create(context, pendingRequest).unsubscribe(subscriptionId, new DeleteAboCallback(this, pendingRequest));
    }

    public void showConnection(String title, Channel2 subscription) {
        // The channel's messages are taken as read before dispatching by type (the subscription
        // stays). Types other than 1, 2 and 3 are only marked read.
        repository.markMessagesRead(subscription);
        // Type 3 opens the connection search directly, type 2 loads the connection in the
        // background behind a cancellable message, and type 1 opens the push detail.
        if (subscription.getType() == 3) {
            ConnectionRequest request = subscription.getRequest();
            request.setFilter(subscription.buildFilter(new DateTime()));
            controller.showPushConnection(subscription, request);
        } else if (subscription.getType() == 2) {
            ConnectionSubscription connectionSubscription = new ConnectionSubscription(context, subscription);
            controller.showMessageWithCancel(context.getString(R.string.haf_push_load_connection), new ConnectionLoadCancelListener(this, connectionSubscription));
            connectionSubscription.start(new ConnectionLoadCallback(this));
        } else if (subscription.getType() == 1) {
            controller.showPushDetail(subscription);
        }
    }

    /**
     * Groups are compared by identity, so passing a group this list does not own collapses all six
     * groups.
     */
    void collapseOthers(SubscriptionGroup group) {
        if (singlePushGroup != group) {
            singlePushGroup.collapseAll();
        }
        if (intervalPushGroup != group) {
            intervalPushGroup.collapseAll();
        }
        if (regionPushGroup != group) {
            regionPushGroup.collapseAll();
        }
        if (journeyPushGroup != group) {
            journeyPushGroup.collapseAll();
        }
        if (reminderGroup != group) {
            reminderGroup.collapseAll();
        }
        if (rssPushGroup != group) {
            rssPushGroup.collapseAll();
        }
    }

    public void deleteReminder(PushSubscription subscription) {
        // Only the reminder group is refreshed; the other groups keep their data.
        repository.removeSubscription(subscription);
        reminderGroup.setData(repository.getSubscriptions());
        notifyPropertyChanged(BR.Y);
        notifyPropertyChanged(BR.u);
    }

    void reloadRssItem(String subscriptionId) {
        // Each call starts a new thread running RssRefreshTask, so the caller does not wait for
        // the feed to load.
        new Thread(new RssRefreshTask(this, subscriptionId)).start();
    }
}
