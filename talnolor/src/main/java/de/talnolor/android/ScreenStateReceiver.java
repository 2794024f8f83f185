/*
 * Re-sends each received broadcast to the widget provider as an explicit broadcast with the same
 * action, so the provider can tell screen on from off.
 */
package de.talnolor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards screen on/off broadcasts to the widget provider.
 */
class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent forward = new Intent(context, TalnolorWidgetProvider.class);
        forward.setAction(intent.getAction());
        context.sendBroadcast(forward);
    }
}
