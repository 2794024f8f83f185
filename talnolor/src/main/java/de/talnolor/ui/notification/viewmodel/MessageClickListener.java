package de.talnolor.ui.notification.viewmodel;

import de.talnolor.data.Channel2;

/**
 * A tap on a message of a subscription shows the subscription's connection, where there is one.
 */
class MessageClickListener implements MessageClickHandler {

    final MessageList list;
    final Channel2 push;
    final String channelId;

    MessageClickListener(MessageList list, Channel2 push, String channelId) {
        this.list = list;
        this.push = push;
        this.channelId = channelId;
    }

    @Override
    public void onClick() {
        if (list.isDetailsAvailable()) {
            list.onDetailsClick();
        }
    }
}
