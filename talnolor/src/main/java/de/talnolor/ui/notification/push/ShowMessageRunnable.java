/*
 * Builds a planner for the message's channel and request with the messages fragment as parent, and
 * sets the request as its connection. It then shows the framework screen for a result back to that
 * fragment with 7.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.data.Channel2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.ui.planner.connection.PlannerFactory;
import de.talnolor.ui.planner.connection.PlannerPair;

class ShowMessageRunnable implements Runnable {
    final Channel2 channel;
    final MessagesFragment fragment;
    final ConnectionRequest request;

    ShowMessageRunnable(MessagesFragment fragment, Channel2 channel, ConnectionRequest request) {
        this.fragment = fragment;
        this.channel = channel;
        this.request = request;
    }

    @Override
    public void run() {
        PlannerPair pair = PlannerFactory.create(this.fragment.talnolorContext, this.fragment, this.channel, this.request);
        pair.getPlanner().setConnection(this.request);
        this.fragment.talnolorContext.getApp().showScreenForResult(pair.getFramework(), this.fragment, 7);
    }
}
