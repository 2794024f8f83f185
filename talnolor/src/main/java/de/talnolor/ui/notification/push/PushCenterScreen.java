/*
 * Hosts the push center: a tab host whose subscriptions and messages tabs come from the
 * PUSH_CENTER_TABS config array, backed by a PushCenterMain model as their shared refresh source.
 * A refresh goes through setRefreshing(true), which disables the refresh menu item and puts both
 * tabs into loading. The model's callbacks, onRefreshFinished and onError, post a runnable to the
 * main looper. That runnable clears the refreshing state and then either reloads the current tab
 * or shows a toast.
 */
package de.talnolor.ui.notification.push;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafScreenPushCenterMainBinding;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Channel2;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.TabDefinition;
import de.talnolor.ui.notification.viewmodel.PushCenterCallback;
import de.talnolor.ui.notification.viewmodel.PushCenterMain;
import de.talnolor.ui.view.HistoryTabStyle;

import java.util.ArrayList;
import java.util.List;

public class PushCenterScreen extends TalnolorFragment implements PushCenterCallback {

    // region fields
    private HafScreenPushCenterMainBinding binding;
    PushCenterMain model;
    private Handler handler;
    private PushCenterActionHandler actionHandler;
    /**
     * Either fragment stays null when its tag is missing from the config; setRefreshing and
     * updateSubscription check for null, while refreshCurrentTab reaches a fragment only through
     * its tab tag.
     */
    private SubscriptionsFragment subscriptionsScreen;
    private GlobalMessagesFragment messagesScreen;
    private List<TabDefinition> tabs;
    private final String subscriptionsTabTag = "SUBSCRIPTIONS";
    private final String messagesTabTag = "MESSAGES";
    // endregion

    // region constructors
    public PushCenterScreen(AppEnvironment appEnvironment, TalnolorFragment initiatingScreen) {
        super(appEnvironment);
        actionHandler = new PushCenterActionHandler(this, this.talnolorContext, this, initiatingScreen);
        setMenuListener(actionHandler);

        // The model gets this screen as its callback, so refresh results come back through
        // onRefreshFinished and onError.
        model = new PushCenterMain(getContext(), this);
        handler = new Handler(Looper.getMainLooper());

        setupTabs();
    }

    private void setupTabs() {
        tabs = new ArrayList<>();
        // Names other than the two tags are skipped, and the array's order becomes the tab order.
        for (String tabName : AppConfig.getInstance().getStringArray("PUSH_CENTER_TABS", "")) {
            switch (tabName) {
                case subscriptionsTabTag:
                    subscriptionsScreen = new SubscriptionsFragment(talnolorContext, this, model.getOnRefreshListener());
                    tabs.add(new TabDefinition(subscriptionsTabTag, R.string.haf_title_push_subscriptions_screen, subscriptionsScreen));
                    break;
                case messagesTabTag:
                    messagesScreen = new GlobalMessagesFragment(talnolorContext, this, model.getOnRefreshListener());
                    tabs.add(new TabDefinition(messagesTabTag, R.string.haf_title_push_messages_screen, messagesScreen));
                    break;
            }
        }
    }
    // endregion

    // region lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.haf_screen_push_center_main, container, false);
        binding = HafScreenPushCenterMainBinding.bind(view);
        binding.setModel(model);

        // The host is set up with the child fragment manager, so the tab fragments are managed as
        // children of this screen.
        binding.tabHostViewPushCenter.setup(talnolorContext, HistoryTabStyle.TEXT, getChildFragmentManager());
        binding.tabHostViewPushCenter.setTabDefinitions(tabs);

        return view;
    }

    @Override
    public void setResumed() {
        super.setResumed();
        TrackingManager.trackScreen(getActivity(), "push-center-main");
    }
    // endregion


    public void updateSubscription(String subscriptionId, Channel2 selectedChannel, TalnolorFragment initiatingScreen) {
        if (subscriptionsScreen != null) {
            subscriptionsScreen.showConnection(subscriptionId, selectedChannel);
        }
    }

    @Override
    public void onRefresh() {
        setRefreshing(true);
    }

    /**
     * Passing true disables the refresh item, so no second refresh can be started from the menu
     * until false is passed.
     */
    void setRefreshing(boolean refreshing) {
        actionHandler.setRefreshEnabled(!refreshing);
        if (subscriptionsScreen != null) {
            subscriptionsScreen.setLoading(refreshing);
        }
        if (messagesScreen != null) {
            messagesScreen.setRefreshing(refreshing);
        }
    }

    @Override
    public void onRefreshFinished() {
        // Posting moves the UI updates onto the main looper's thread, whatever thread the model
        // calls back on.
        handler.post(new PushCenterRefreshRunnable(this));
    }

    final void refreshCurrentTab() {
        // A tag that matches neither case reloads nothing.
        switch (binding.tabHostViewPushCenter.getCurrentTabTag()) {
            case subscriptionsTabTag:
                subscriptionsScreen.reload();
                break;
            case messagesTabTag:
                messagesScreen.reload();
                break;
        }
    }

    @Override
    public void onError(String description) {
        handler.post(new PushCenterToastRunnable(this, description));
    }
}
