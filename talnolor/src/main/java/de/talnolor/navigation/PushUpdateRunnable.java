/*
 * Runs on the UI thread after each push-timer tick. If the manager's session store holds the
 * update sid written by startPushUpdates, it sends a local UPDATE_DATA broadcast carrying that
 * sid; otherwise it does nothing.
 */
package de.talnolor.navigation;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class PushUpdateRunnable implements Runnable {

    final PushUpdateTask task;

    PushUpdateRunnable(PushUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.manager.sessionStore.contains("udpatepushsid")) {
            String sid = task.manager.sessionStore.get("udpatepushsid");

            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(task.manager.environment.getContext());
            localBroadcastManager.sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_DATA").putExtra("sid", sid));
        }
    }
}
