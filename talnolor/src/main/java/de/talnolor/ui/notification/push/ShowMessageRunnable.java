package de.talnolor.ui.notification.push;

import de.talnolor.data.Channel2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.ui.planner.connection.PlannerFactory;
import de.talnolor.ui.planner.connection.PlannerPair;

/**
 * Opens a planner for a channel from one channel's message list.
 */
class ShowMessageRunnable implements Runnable {
    final Channel2 connection;
    final MessagesFragment fragment;
    final ConnectionRequest route;

    ShowMessageRunnable(MessagesFragment f, Channel2 c, ConnectionRequest r) {
        this.fragment = f;
        this.connection = c;
        this.route = r;
    }

    @Override
    public void run() {
        // This fragment, not its parent, hosts the planner, which opens for a result.
        PlannerPair create = PlannerFactory.create(this.fragment.talnolorContext, this.fragment, this.connection, this.route);
        create.getPlanner().setConnection(this.route);
        this.fragment.talnolorContext.getNavigator().showScreenForResult(create.getFramework(), this.fragment, 7);
    }
}
