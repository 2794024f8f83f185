package de.talnolor.ui.notification.push;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.ui.planner.connection.ConnectionDetailsPage;

/**
 * Opens ConnectionDetailsPage from the global message list.
 */
class ShowGlobalConnectionRunnable implements Runnable {
    final Connection2 fromLocation;
    final ConnectionDataRegistry request;
    final GlobalMessagesFragment fragment;
    final ConnectionList toLocation;

    ShowGlobalConnectionRunnable(GlobalMessagesFragment f, Connection2 c, ConnectionList l, ConnectionDataRegistry i) {
        this.fragment = f;
        this.fromLocation = c;
        this.toLocation = l;
        this.request = i;
    }

    @Override
    public void run() {
        // Shown under the parent fragment with the "push" tag.
        this.fragment.talnolorContext.getNavigator().showScreen(new ConnectionDetailsPage(this.fragment.talnolorContext, this.fragment.parent, this.fromLocation, this.toLocation, this.request, false), this.fragment.parent, "push", 7);
    }
}
