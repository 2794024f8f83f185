/*
 * Local broadcast receiver, registered by SubscriptionList.startListenForUpdates, that refreshes
 * the list when notification data changes. When the intent carries an "sid" extra, only the
 * matching entry is updated. Without one, update() rebuilds every group.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.talnolor.data.Channel2;

class PushUpdateReceiver extends BroadcastReceiver {

    final SubscriptionList list;

    PushUpdateReceiver(SubscriptionList list) {
        this.list = list;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String subscriptionId = intent.getStringExtra("sid");
        if (subscriptionId != null) {
            updateSubscription(subscriptionId);
        }
        else {
            list.update();
        }
    }

    private void updateSubscription(String subscriptionId) {
        // Type codes map to groups as follows: 2 single, 3 interval, 4 region, 1 journey. A
        // channel of any other type is ignored.
        Channel2 channel = list.repository.findChannel(subscriptionId);
        if (channel != null) {
            if (channel.getType() == 2) {
                list.singlePushGroup.updateItem(channel);
            }
            else if (channel.getType() == 3) {
                list.intervalPushGroup.updateItem(channel);
            }
            else if (channel.getType() == 4) {
                list.regionPushGroup.updateItem(channel);
            }
            else if (channel.getType() == 1) {
                list.journeyPushGroup.updateItem(channel);
            }
        }
        else {
            // The id may also belong to an RSS feed subscription
            if (list.repository.isChannelEnabled(subscriptionId)) {
                // reloadRssItem starts a background thread, so onReceive returns before the feed
                // is refreshed; an id unknown to both lookups is dropped.
                list.reloadRssItem(subscriptionId);
            }
        }
    }
}
