/*
 * Wraps a local broadcast receiver for one navigation. register and unregister track the
 * registered flag, so the receiver is bound at most once, and onReceive filters each update by its
 * sid extra before telling the listener.
 */
package de.talnolor.navigation.realtime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import de.talnolor.navigation.api.NavigationEvent;
import de.talnolor.navigation.api.NavigationEventListener;

/**
 * Listens for the UI update broadcast that follows a push data update. An update for the
 * navigation's own id (or one without id) is reported as CONNECTION_UPDATED.
 */
public class NavigationPushReceiver extends BroadcastReceiver {

    private final Context context;
    private final NavigationEventListener listener;
    private final String sid;
    private boolean registered;

    public NavigationPushReceiver(Context context, NavigationEventListener listener, String sid) {
        this.context = context;
        this.listener = listener;
        this.sid = sid;
    }

    public void register() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // Unregistering first makes a repeated register call replace the earlier registration
        // instead of adding a second one.
        if (registered) {
            manager.unregisterReceiver(this);
        }
        manager.registerReceiver(this, new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        registered = true;
    }

    public void unregister() {
        if (registered) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String updated = intent.getStringExtra("sid");
        // A missing sid counts as an update for every receiver. Any other id must equal the one
        // given to the constructor, so updates for other ids are ignored.
        if (updated == null || updated.equals(sid)) {
            listener.onEvent(NavigationEvent.CONNECTION_UPDATED);
        }
    }
}
