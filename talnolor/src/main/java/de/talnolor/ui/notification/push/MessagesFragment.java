/*
 * Shows the stored messages of one push channel. The constructor looks up the channel to pick the
 * title and creates a MessageList for channelId, which onCreateView binds to the layout. Resume
 * reloads the list and starts listening; pause stops listening and marks all messages read, so
 * messages seen while on screen count as read once the user leaves. View model callbacks are
 * posted to the handler as runnables that open planner, connection or launch tasks, with this
 * fragment as the result target.
 */
package de.talnolor.ui.notification.push;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafScreenMessagesBinding;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Channel2;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.notification.storage.ChannelStorage2;
import de.talnolor.ui.notification.viewmodel.MessageCallback;
import de.talnolor.ui.notification.viewmodel.MessageList;

public class MessagesFragment extends BaseLoadingActions implements MessageCallback {
    Channel2 channel;
    MessageList messageList;

    public MessagesFragment(AppEnvironment environment, TalnolorFragment parent, String channelId) {
        super(environment, parent);
        setMenuListener(new PushEditActions(this));
        // May be null when no channel is stored for channelId.
        this.channel = ChannelStorage2.getChannel(environment.getContext(), channelId);
        int titleId = R.string.haf_text_push_messages;
        // A null channel counts as type 0 and keeps the default title. For example, type 2 picks
        // the connection title, type 3 picks the interval title, and any other type keeps the
        // default.
        switch (this.channel != null ? this.channel.getType() : 0) {
            case 2:
                titleId = R.string.haf_title_push_messages_connection;
                break;
            case 3:
                titleId = R.string.haf_title_push_messages_intervall;
                break;
        }
        setTitle(getContext().getResources().getString(titleId));
        this.messageList = new MessageList(environment.getContext(), channelId, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.haf_screen_messages, viewGroup, false);
        HafScreenMessagesBinding.bind(view).setModel(this.messageList);
        return view;
    }

    @Override
    public void setResumed() {
        super.setResumed();
        // Loads the list once on every resume, then listens for later changes.
        this.messageList.update();
        this.messageList.startListenForUpdates();
    }

    @Override
    public void setPaused() {
        super.setPaused();
        this.messageList.stopListenForUpdates();
        this.messageList.markAllMessagesRead();
    }

    @Override
    public void showPushConnection(Channel2 channel, ConnectionRequest connectionRequest) {
        this.handler.post(new ShowMessageRunnable(this, channel, connectionRequest));
    }

    @Override
    public void showConnectionResult(Connection2 connection2, ConnectionList connectionList, ConnectionDataRegistry connectionDataRegistry) {
        this.handler.post(new ShowMessageConnectionRunnable(this, connection2, connectionList, connectionDataRegistry));
    }

    /**
     * Each of the three show methods posts a different launch task for the given channel to the
     * handler.
     */
    public void showTripMessage(Channel2 channel) {
        this.handler.post(new LaunchPushTask(this, channel));
    }

    public void showDepartureMessage(Channel2 channel) {
        this.handler.post(new LaunchAlternativesTask(this, channel));
    }

    public void showArrivalMessage(Channel2 channel) {
        this.handler.post(new LaunchConnectionDetailsTask(this, channel));
    }
}
