package de.talnolor.ui.notification.push;

import de.talnolor.data.Channel2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.ui.planner.connection.PlannerFactory;
import de.talnolor.ui.planner.connection.PlannerPair;

/**
 * Opens a planner for a channel from the global message list.
 */
class ShowGlobalMessageRunnable implements Runnable {
    final Channel2 connection;
    final GlobalMessagesFragment fragment;
    final ConnectionRequest route;

    ShowGlobalMessageRunnable(GlobalMessagesFragment f, Channel2 c, ConnectionRequest r) {
        this.fragment = f;
        this.connection = c;
        this.route = r;
    }

    @Override
    public void run() {
        // The route goes to the factory and again to setConnection, and both happen before the
        // screen is shown.
        PlannerPair create = PlannerFactory.create(this.fragment.talnolorContext, this.fragment.parent, this.connection, this.route);
        create.getPlanner().setConnection(this.route);
        this.fragment.talnolorContext.getNavigator().showScreen(create.getFramework(), this.fragment.parent, "push", 7);
    }
}
