/*
 * Tab fragment listing global push messages. Its constructor builds a GlobalMessageList view
 * model, and onCreateView binds that model to the inflated layout. Becoming visible reloads the
 * list and marks all messages read, while resume and pause start and stop listening for updates.
 * Callbacks from the view model are posted to the handler as small runnables that open planner or
 * connection screens or toggle the swipe-refresh spinner.
 */
package de.talnolor.ui.notification.push;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafScreenGlobalMessagesBinding;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Channel2;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.notification.viewmodel.GlobalMessageListCallback;
import de.talnolor.ui.notification.viewmodel.GlobalMessageList;

public class GlobalMessagesFragment extends BaseLoadingActions implements GlobalMessageListCallback {
    /**
     * Null until onCreateView runs, and SetGlobalRefreshingRunnable reads its swipeRefresh, so
     * refreshing has to be set after the view exists.
     */
    HafScreenGlobalMessagesBinding binding;
    private GlobalMessageList globalMessages;

    public GlobalMessagesFragment(AppEnvironment env, TalnolorFragment parent, SwipeRefreshLayout.OnRefreshListener refreshListener) {
        super(env, parent);
        setTitle(getContext().getResources().getString(R.string.haf_text_push_messages));
        // The view model gets this fragment as the callback for message actions and the outside
        // refreshListener for pull-to-refresh.
        this.globalMessages = new GlobalMessageList(this.talnolorContext.getContext(), this, refreshListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.haf_screen_global_messages, viewGroup, false);
        this.binding = HafScreenGlobalMessagesBinding.bind(view);
        this.binding.setModel(this.globalMessages);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.globalMessages.update();
            this.globalMessages.markAllMessagesRead();
        }
    }

    @Override
    public void setResumed() {
        super.setResumed();
        this.globalMessages.startListenForUpdates();
    }

    @Override
    public void setPaused() {
        super.setPaused();
        this.globalMessages.stopListenForUpdates();
    }

    public void reload() {
        this.globalMessages.update();
    }

    /**
     * Called with true or false; the posted runnable changes the spinner only when needed, on the
     * handler's thread.
     */
    public void setRefreshing(boolean refreshing) {
        this.handler.post(new SetGlobalRefreshingRunnable(this, refreshing));
    }

    @Override
    public void showPushConnection(Channel2 channel, ConnectionRequest connectionRequest) {
        this.handler.post(new ShowGlobalMessageRunnable(this, channel, connectionRequest));
    }

    @Override
    public void showConnectionResult(Connection2 connection2, ConnectionList connectionList, ConnectionDataRegistry connectionDataRegistry) {
        this.handler.post(new ShowGlobalConnectionRunnable(this, connection2, connectionList, connectionDataRegistry));
    }
}
