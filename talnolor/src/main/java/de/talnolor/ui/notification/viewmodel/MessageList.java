/*
 * View model for one push channel's screen: a header with route, schedule and status, plus that
 * channel's sorted message list. Calling update reloads the channel from storage by id, rebuilds
 * the messages, refreshes the header fields and maps the stored status to a text. The details and
 * alternatives handlers reload the channel and, by channel type, either hand a filtered connection
 * request to the callback or start a subscription load behind a loading dialog. A local broadcast
 * receiver added through startListenForUpdates lets the screen react when channels change.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.content.IntentFilter;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.v4.content.LocalBroadcastManager;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.Channel2;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.notification.push2.ConnectionSubscription;
import de.talnolor.notification.storage.ChannelStorage2;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.notification.adapter.MessageListAdapter;
import de.talnolor.utils.PushNotificationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageList extends BaseObservable {
    Context context;
    List<Message> messages;
    CustomListAdapter adapter;
    MessageListCallback callback;
    String channelId;
    private String statusText;
    private int imageResource;
    private String departure;
    private String arrival;
    private String subText;
    private MessageUpdateReceiver updateReceiver;

    public MessageList(Context context, String channelId, MessageListCallback callback) {
        this.context = context;
        this.channelId = channelId;
        this.callback = callback;

        messages = new ArrayList<>();
        adapter = new MessageListAdapter(context, messages);
    }

    public void update() {
        // Resetting first means a channel missing from storage leaves no status text from the
        // previous update.
        statusText = null;
        messages.clear();
        final Channel2 push = ChannelStorage2.getChannel(context, channelId);
        if (push != null) {
            for (int i = 0; i < push.getMessageCount(); i++) {
                DateTime date = push.getMessageDate(i);
                boolean unread = push.isMessageUnread(i);
                Message message = new Message(context);
                // Type 3 channels get the interval icon, and every other type gets the connection
                // icon, both for each message and for the header below.
                message.setImageResource(push.getType() == 3 ? R.drawable.haf_ic_push_interval : R.drawable.haf_ic_connection)
                        .setDate(date)
                        .setMainText(push.getMessageText(context, i))
                        .setUnread(unread)
                        .setOnClickListener(new MessageClickListener(this, push, channelId));
                messages.add(message);
            }
            // The header fields are only set when the channel exists. Otherwise they keep their
            // values from the last successful update.
            imageResource = push.getType() == 3 ? R.drawable.haf_ic_push_interval : R.drawable.haf_ic_connection;
            departure = push.getDepartureName();
            arrival = push.getArrivalName();
            subText = PushNotificationHelper.describeSchedule(context, push);

            setStatusReason(push.getStatus());
        }

        Collections.sort(messages);
        adapter.notifyDataChanged();
    }

    /**
     * Maps known status codes to localized text, and any other code clears the status. A null
     * reason cannot be passed, because switching on a null String throws NullPointerException.
     */
    final void setStatusReason(String reason) {
        switch (reason) {
            case "NOT_MATCHING":
                statusText = context.getString(R.string.haf_push_not_matching);
                break;
            case "DEACTIVATED_BY_USER":
                statusText = context.getString(R.string.haf_push_deactivated_by_user);
                break;
            case "EXPIRED":
                statusText = context.getString(R.string.haf_push_expired);
                break;
            case "INVALID":
                statusText = context.getString(R.string.haf_push_invalid);
                break;
            default:
                statusText = null;
                break;
        }

        // All three properties are notified, because visibility and the header description both
        // depend on statusText.
        notifyPropertyChanged(BR.statusText);
        notifyPropertyChanged(BR.statusTextVisible);
        notifyPropertyChanged(BR.headerContentDescription);
    }

    @Bindable
    public String getHeaderContentDescription() {
        // Builds the accessibility text from departure, arrival, schedule and status. The status
        // slot gets an empty string when no status is shown, so the format never receives null
        // there.
        return context.getString(R.string.haf_descr_push_connection_alert,
                getDeparture(),
                getArrival(),
                getSubText(),
                isStatusTextVisible() ? getStatusText() : "");
    }

    /**
     * Marks only this channel's messages as read in storage. The in-memory messages stay unchanged
     * until the next update.
     */
    public void markAllMessagesRead() {
        ChannelStorage2.markMessagesRead(context, channelId);
    }

    public CustomListAdapter getMessageAdapter() {
        return adapter;
    }

    @Bindable
    public int getImageResource() {
        return imageResource;
    }

    @Bindable
    public String getDeparture() {
        return departure;
    }

    @Bindable
    public String getArrival() {
        return arrival;
    }

    @Bindable
    public String getSubText() {
        return subText;
    }

    /**
     * True only for non-null, non-empty schedule text. For example, "" gives false.
     */
    @Bindable
    public boolean getHasSubText() {
        return subText != null && subText.length() > 0;
    }

    @Bindable
    public String getStatusText() {
        return statusText;
    }

    @Bindable
    public boolean isStatusTextVisible() {
        return statusText != null;
    }

    /**
     * Reads storage on each call. It is true only for type 2 channels whose config flag is not
     * switched off (the flag defaults to true).
     */
    @Bindable
    public boolean isAlternativesAvailable() {
        final Channel2 push = ChannelStorage2.getChannel(context, channelId);

        return push != null && push.getType() == 2 && AppConfig.getInstance().getBoolean("PUSH_MESSAGE_LIST_SHOW_ALTERNATIVES_BUTTON", true);
    }

    /**
     * Also rereads storage each call. Types 2 and 3 qualify unless the config flag turns the
     * button off.
     */
    public boolean isDetailsAvailable() {
        final Channel2 push = ChannelStorage2.getChannel(context, channelId);
        return push != null && (push.getType() == 2 || push.getType() == 3) && AppConfig.getInstance().getBoolean("PUSH_MESSAGE_LIST_SHOW_DETAILS_BUTTON", true);
    }

    /**
     * Other channel types, or a channel missing from storage, do nothing.
     */
    public void onDetailsClick() {
        final Channel2 push = ChannelStorage2.getChannel(context, channelId);
        if (push != null && push.getType() == 3) {
            ConnectionRequest request = push.getRequest();
            // The filter is built from a new DateTime, so the shown connections are limited
            // relative to the moment of the click.
            request.setFilter(push.createFilter(new DateTime()));
            callback.showConnections(push, request);
        } else if (push != null && push.getType() == 2) {
            // For type 2 channels, the callback shows a loading dialog whose cancel listener gets
            // this subscription. The listener is created before start, so the dialog can cancel
            // the load while it runs.
            final ConnectionSubscription subscription = new ConnectionSubscription(context, push);
            callback.showLoading(context.getResources().getString(R.string.haf_push_load_connection),
                    new DetailsCancelListener(this, subscription));
            // DetailsLoadedListener receives the loaded result and the list itself.
            subscription.start(new DetailsLoadedListener(this));
        }
    }

    /**
     * Works for any channel type. Passing null as the channel makes the callback show plain
     * connections rather than the ones tied to this channel.
     */
    public void onAlternativesClick() {
        final Channel2 push = ChannelStorage2.getChannel(context, channelId);
        if (push != null) {
            ConnectionRequest request = push.getRequest();
            request.setFilter(push.createFilter(new DateTime()));
            callback.showConnections(null, request);
        }
    }

    /**
     * The null check prevents registering the receiver twice.
     */
    public void startListenForUpdates() {
        if (updateReceiver == null) {
            updateReceiver = new MessageUpdateReceiver(this);
            LocalBroadcastManager.getInstance(context).registerReceiver(
                    updateReceiver,
                    new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        }
    }

    public void stopListenForUpdates() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
        // Cleared so the next start registers again.
        updateReceiver = null;
    }
}
