/*
 * Listens for the local UI-update broadcast registered by TalnolorDrawerProvider and, once the
 * push row's views have been captured, posts a PushUpdateRunnable to the main thread.
 */
package de.talnolor.app.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

class PushUpdateReceiver extends BroadcastReceiver {

    final TalnolorDrawerProvider provider;

    PushUpdateReceiver(TalnolorDrawerProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (provider.textPushMessages != null) {
            new Handler(Looper.getMainLooper()).post(new PushUpdateRunnable(this, context));
        }
    }
}
