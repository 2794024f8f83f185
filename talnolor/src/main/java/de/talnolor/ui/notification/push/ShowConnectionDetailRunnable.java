package de.talnolor.ui.notification.push;

import de.talnolor.data.Channel2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.ui.planner.connection.PlannerFactory;
import de.talnolor.ui.planner.connection.PlannerPair;

/**
 * Opens a planner for a channel and its request.
 */
class ShowConnectionDetailRunnable implements Runnable {
    final Channel2 connection;
    final SubscriptionsFragment fragment;
    final ConnectionRequest route;

    ShowConnectionDetailRunnable(SubscriptionsFragment f, Channel2 c, ConnectionRequest r) {
        this.fragment = f;
        this.connection = c;
        this.route = r;
    }

    @Override
    public void run() {
        // The route goes to the factory and again to setConnection, and both happen before the
        // framework screen is shown.
        PlannerPair create = PlannerFactory.create(this.fragment.talnolorContext, this.fragment.parent, this.connection, this.route);
        create.getPlanner().setConnection(this.route);
        // Hosted by the parent fragment, with the "push" tag.
        this.fragment.talnolorContext.getNavigator().showScreen(create.getFramework(), this.fragment.parent, "push", 7);
    }
}
