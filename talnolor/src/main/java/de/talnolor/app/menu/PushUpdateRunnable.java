package de.talnolor.app.menu;

import android.content.Context;

/**
 * Refreshes the push badge of the drawer on the main thread.
 */
class PushUpdateRunnable implements Runnable {

    final PushUpdateReceiver receiver;
    final Context context;

    PushUpdateRunnable(PushUpdateReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        receiver.provider.updatePushMessageStatus(context);
    }
}
