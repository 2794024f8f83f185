/*
 * Tab fragment backed by a SubscriptionList view model, for which it acts as the controller. The
 * constructor creates the model, onCreateView binds it, becoming visible reloads it, and resume
 * and pause start and stop its update listening. Most controller callbacks are posted to the
 * handler as small runnables that open dialogs or push screens under the parent. A few call the
 * app's showScreen directly on the calling thread.
 */
package de.talnolor.ui.notification.push;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafScreenSubscriptionsBinding;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Channel2;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.notification.model.PushSubscription;
import de.talnolor.ui.news.screen.NewsChannelScreen;
import de.talnolor.ui.news.screen.NewsFeedScreen;
import de.talnolor.ui.notification.viewmodel.SubscriptionList;
import de.talnolor.ui.notification.viewmodel.SubscriptionListController;
import de.talnolor.ui.planner.connection.ConnectionRequestScreen;

public class SubscriptionsFragment extends BaseLoadingActions implements SubscriptionListController {
    /**
     * Null until onCreateView runs, and SetRefreshingRunnable dereferences its swipeRefresh.
     */
    HafScreenSubscriptionsBinding binding;
    /**
     * Shared with the dialog runnables and listeners in this package, which call update,
     * deletePushAbo and deleteReminder on it.
     */
    SubscriptionList subscriptions;

    public SubscriptionsFragment(AppEnvironment environment, TalnolorFragment parent, SwipeRefreshLayout.OnRefreshListener refreshListener) {
        super(environment, parent);
        // SubscriptionList gets this fragment as its controller and refreshListener as its refresh
        // listener.
        this.subscriptions = new SubscriptionList(getContext(), this, refreshListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.haf_screen_subscriptions, viewGroup, false);
        this.binding = HafScreenSubscriptionsBinding.bind(view);
        this.binding.setModel(this.subscriptions);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reloads every time the tab becomes visible; hiding the tab does nothing.
            this.subscriptions.update();
        }
    }

    @Override
    public void setResumed() {
        super.setResumed();
        this.subscriptions.startListenForUpdates();
    }

    @Override
    public void setPaused() {
        super.setPaused();
        this.subscriptions.stopListenForUpdates();
    }

    void reload() {
        this.subscriptions.update();
    }

    void showConnection(String title, Channel2 channel) {
        // Hands straight to the view model without posting to the handler.
        this.subscriptions.showConnection(title, channel);
    }

    @Override
    public void hideProgress() {
        // Opens a new ConnectionRequestScreen with the connection tag and 12, directly rather than
        // through the handler.
        this.talnolorContext.getApp().showScreen(new ConnectionRequestScreen(this.talnolorContext), null, "connection", 12);
    }

    @Override
    public void showMessage(String title, String aboId) {
        // aboId is deleted on OK.
        this.handler.post(new ConfirmDeleteAboRunnable(this, title, aboId));
    }

    @Override
    public void showRssMessage(String title, RssChannel rssChannel) {
        this.handler.post(new ConfirmSaveRssRunnable(this, title, rssChannel));
    }

    @Override
    public void showReminderMessage(String title, PushSubscription pushSubscription) {
        this.handler.post(new ConfirmDeleteReminderRunnable(this, title, pushSubscription));
    }

    @Override
    public void showRssDetail(RssChannel rssChannel) {
        // Result screen with a null result target, unlike the result calls in the messages
        // fragment.
        this.talnolorContext.getApp().showScreenForResult(new NewsChannelScreen(this.talnolorContext, this.parent, rssChannel), null, 7);
    }

    @Override
    public void hideRssLoading() {
        // Opens a NewsFeedScreen with the news tag and 12, again without going through the
        // handler.
        this.talnolorContext.getApp().showScreen(new NewsFeedScreen(this.talnolorContext), null, "news", 12);
    }

    public void setLoading(boolean loading) {
        this.handler.post(new SetRefreshingRunnable(this, loading));
    }

    @Override
    public void showPushDetail(Channel2 channel) {
        this.handler.post(new ShowRouteRunnable(this, channel));
    }

    @Override
    public void showPushConnection(Channel2 channel, ConnectionRequest connectionRequest) {
        this.handler.post(new ShowConnectionDetailRunnable(this, channel, connectionRequest));
    }

    @Override
    public void showConnectionResult(Connection2 connection2, ConnectionList connectionList, ConnectionDataRegistry connectionDataRegistry) {
        this.handler.post(new ShowPlannerRunnable(this, connection2, connectionList, connectionDataRegistry));
    }

    @Override
    public void showEntryConnection(Channel2 channel) {
        // Posts ShowTripDetailRunnable, which pushes a PushSubscribeScreen whose callback calls
        // goBack on this fragment.
        this.handler.post(new ShowTripDetailRunnable(this, channel));
    }

    @Override
    public void showPushPreview(Channel2 channel) {
        this.handler.post(new ShowAlarmRunnable(this, channel));
    }

    @Override
    public void showReminderDetail(PushSubscription pushSubscription) {
        this.handler.post(new OpenPushConnectionRunnable(this, pushSubscription));
    }

    @Override
    public void showInfo(String channelId) {
        // channelId goes to a new MessagesFragment opened through OpenMessagesRunnable.
        this.handler.post(new OpenMessagesRunnable(this, channelId));
    }

    @Override
    public void confirmDelete(Channel2 channel) {
        // Posts ShowTripRunnable, which pushes a PushSubscribeScreen for the channel; no dialog is
        // shown here.
        this.handler.post(new ShowTripRunnable(this, channel));
    }

    @Override
    public void showIntervalEdit(Channel2 channel) {
        this.handler.post(new ShowDepartureRunnable(this, channel));
    }
}
