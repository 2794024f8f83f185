/*
 * View model for a message list that merges the messages of every stored push channel. Calling
 * update clears the shared list, rebuilds one Message per stored message, sorts it and tells the
 * adapter to refresh. A local broadcast receiver, registered through startListenForUpdates and
 * removed through stopListenForUpdates, triggers the reload when channels change. Swipe-refresh
 * settings come from the app config and the listener given to the constructor.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.content.IntentFilter;
import android.databinding.BaseObservable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.Channel2;
import de.talnolor.data.DateTime;
import de.talnolor.notification.storage.ChannelStorage2;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.notification.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GlobalMessageList extends BaseObservable {
    Context context;
    /**
     * Cleared and refilled in place, never reassigned, so it stays the same object that was passed
     * to the adapter.
     */
    List<Message> messages;
    CustomListAdapter adapter;
    GlobalMessageListCallback callback;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private GlobalMessageUpdateReceiver updateReceiver;

    public GlobalMessageList(Context context, GlobalMessageListCallback callback, SwipeRefreshLayout.OnRefreshListener refreshListener) {
        this.context = context;
        this.callback = callback;
        this.refreshListener = refreshListener;
        messages = new ArrayList<>();
        // Built over the messages list. update only calls notifyDataChanged and never hands the
        // adapter a new list.
        adapter = new MessageListAdapter(context, messages);
    }

    public int[] getColorSchemeResources() {
        return new int[]{R.color.haf_accent};
    }

    public SwipeRefreshLayout.OnRefreshListener getOnRefreshListener() {
        return refreshListener;
    }

    /**
     * Swipe refresh is on only when the config reports the hybrid or pull-to-refresh mode.
     */
    public boolean isSwipeRefreshEnabled() {
        return AppConfig.getInstance().isHybridOrPullToRefresh();
    }

    public void update() {
        messages.clear();
        loadEntries();

        // Sorts with Message.compareTo, which puts unread messages first and then orders by
        // descending time value.
        Collections.sort(messages);
        adapter.notifyDataChanged();
    }

    private void loadEntries() {
        // A channel id whose channel can no longer be loaded (null) is skipped, and the other
        // channels still load.
        for (String channelId : ChannelStorage2.getChannelIds(context)) {
            final Channel2 push = ChannelStorage2.getChannel(context, channelId);
            if (push != null) {
                for (int i = 0; i < push.getMessageCount(); i++) {
                    DateTime date = push.getMessageDate(i);
                    boolean unread = push.isMessageUnread(i);
                    Message message = new Message(context);
                    // Channel type 3 gets the interval icon, and every other type gets the
                    // connection icon. Each click listener keeps the channel and its id so a tap
                    // can find its source.
                    message.setImageResource(push.getType() == 3 ? R.drawable.haf_ic_push_interval : R.drawable.haf_ic_connection)
                            .setDate(date)
                            .setMainText(push.getMessageText(context, i))
                            .setUnread(unread)
                            .setOnClickListener(new GlobalMessageClickListener(this, push, channelId));
                    messages.add(message);
                }
            }
        }
    }

    public CustomListAdapter getMessageAdapter() {
        return adapter;
    }

    /**
     * Marks the messages of every stored channel as read in storage. It does not change the
     * Message objects, so the screen shows the change only on the next update.
     */
    public void markAllMessagesRead() {
        for (String channelId : ChannelStorage2.getChannelIds(context)) {
            ChannelStorage2.markMessagesRead(context, channelId);
        }
    }

    public void startListenForUpdates() {
        // The null check stops a second registration when start is called twice.
        if (updateReceiver == null) {
            updateReceiver = new GlobalMessageUpdateReceiver(this);
            LocalBroadcastManager.getInstance(context).registerReceiver(
                    updateReceiver,
                    new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        }
    }

    public void stopListenForUpdates() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
        // Reset to null so a later startListenForUpdates registers a fresh receiver.
        updateReceiver = null;
    }
}
