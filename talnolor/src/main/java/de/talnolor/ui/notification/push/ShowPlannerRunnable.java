/*
 * Shows a ConnectionDetailsPage for the connection, its connection list and its registry via
 * showScreen with the push tag. The fragment's parent, not the fragment itself, is both the page's
 * parent and the screen argument.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.ui.planner.connection.ConnectionDetailsPage;

class ShowPlannerRunnable implements Runnable {
    final Connection2 connection;
    final ConnectionDataRegistry registry;
    final SubscriptionsFragment fragment;
    final ConnectionList connectionList;

    ShowPlannerRunnable(SubscriptionsFragment fragment, Connection2 connection, ConnectionList connectionList, ConnectionDataRegistry registry) {
        this.fragment = fragment;
        this.connection = connection;
        this.connectionList = connectionList;
        this.registry = registry;
    }

    @Override
    public void run() {
        this.fragment.talnolorContext.getApp().showScreen(new ConnectionDetailsPage(this.fragment.talnolorContext, this.fragment.parent, this.connection, this.connectionList, this.registry, false), this.fragment.parent, "push", 7);
    }
}
