package de.talnolor.ui.notification.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads a message list when the push messages changed.
 */
class MessageUpdateReceiver extends BroadcastReceiver {

    final MessageList list;

    MessageUpdateReceiver(MessageList list) {
        this.list = list;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        list.update();
    }
}
