/*
 * Finds the ConnectionView that holds the clicked view, then unsubscribes or subscribes it
 * depending on whether a subscription id is stored for its connection.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;
import android.view.ViewParent;

import de.talnolor.notification.storage.ChannelStorage2;
import de.talnolor.ui.view.ConnectionView;

/**
 * Push button of a connection row: a subscribed connection is unsubscribed, any other one is
 * subscribed.
 */
class PushClickCallback implements View.OnClickListener {
    final ConnectionOverviewScreen parent;

    PushClickCallback(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        ConnectionView item = findItem(v);
        // A click outside any ConnectionView, or on a row without a connection, is ignored.
        if (item == null || item.getConnection() == null) {
            return;
        }
        if (ChannelStorage2.getSubscriptionId(parent.talnolorContext.getContext(), item.getConnection()) != null) {
            parent.removePush(item);
        } else {
            parent.onPushClicked(item);
        }
    }

    private static ConnectionView findItem(View v) {
        if (v instanceof ConnectionView) {
            return (ConnectionView) v;
        }
        ViewParent p = v.getParent();
        // Walks up the parents until it reaches a ConnectionView or the root. If none is found,
        // the loop ends on null and the cast returns null.
        while (p != null && !(p instanceof ConnectionView)) {
            p = p.getParent();
        }
        return (ConnectionView) p;
    }
}
