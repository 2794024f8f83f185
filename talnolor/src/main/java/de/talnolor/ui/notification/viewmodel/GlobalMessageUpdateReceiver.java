package de.talnolor.ui.notification.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the global message list when the push messages changed.
 */
class GlobalMessageUpdateReceiver extends BroadcastReceiver {

    final GlobalMessageList list;

    GlobalMessageUpdateReceiver(GlobalMessageList list) {
        this.list = list;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        list.update();
    }
}
