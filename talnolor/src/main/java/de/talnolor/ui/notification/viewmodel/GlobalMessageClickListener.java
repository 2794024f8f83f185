package de.talnolor.ui.notification.viewmodel;

import de.talnolor.android.R;
import de.talnolor.data.Channel2;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.notification.push2.ConnectionSubscription;

/**
 * A tap on a message of the global list shows the connection of its subscription: an interval
 * subscription shows its connections from now, a connection subscription loads its connection.
 */
class GlobalMessageClickListener implements MessageClickHandler {

    final GlobalMessageList list;
    final Channel2 push;
    final String channelId;

    GlobalMessageClickListener(GlobalMessageList list, Channel2 push, String channelId) {
        this.list = list;
        this.push = push;
        this.channelId = channelId;
    }

    @Override
    public void onClick() {
        if (push.getType() == 3) {
            ConnectionRequest request = push.getRequest();
            request.setFilter(push.createFilter(new DateTime()));
            list.callback.showPushConnection(push, request);
        } else if (push.getType() == 2) {
            ConnectionSubscription subscription = new ConnectionSubscription(list.context, push);
            list.callback.showMessageWithCancel(list.context.getString(R.string.haf_push_load_connection),
                    new GlobalMessageCancelListener(list, subscription));
            subscription.start(new GlobalMessageCallback(list));
        }
    }
}
