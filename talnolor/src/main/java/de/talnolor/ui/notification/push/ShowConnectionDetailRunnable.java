/*
 * Gets a planner pair for the channel and request from PlannerFactory, sets the request as the
 * planner's connection, and shows the pair's framework screen under the subscriptions fragment's
 * parent.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.data.Channel2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.ui.planner.connection.PlannerFactory;
import de.talnolor.ui.planner.connection.PlannerPair;

class ShowConnectionDetailRunnable implements Runnable {
    final Channel2 channel;
    final SubscriptionsFragment fragment;
    final ConnectionRequest request;

    ShowConnectionDetailRunnable(SubscriptionsFragment fragment, Channel2 channel, ConnectionRequest request) {
        this.fragment = fragment;
        this.channel = channel;
        this.request = request;
    }

    @Override
    public void run() {
        PlannerPair pair = PlannerFactory.create(this.fragment.talnolorContext, this.fragment.parent, this.channel, this.request);
        // The request goes to the factory and also to setConnection, and this call runs before the
        // screen is shown.
        pair.getPlanner().setConnection(this.request);
        this.fragment.talnolorContext.getApp().showScreen(pair.getFramework(), this.fragment.parent, "push", 7);
    }
}
