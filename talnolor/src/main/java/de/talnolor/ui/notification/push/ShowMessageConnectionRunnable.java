package de.talnolor.ui.notification.push;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.ui.planner.connection.ConnectionDetailsPage;

/**
 * Opens ConnectionDetailsPage from one channel's message list.
 */
class ShowMessageConnectionRunnable implements Runnable {
    final Connection2 fromLocation;
    final ConnectionDataRegistry request;
    final MessagesFragment fragment;
    final ConnectionList toLocation;

    ShowMessageConnectionRunnable(MessagesFragment f, Connection2 c, ConnectionList l, ConnectionDataRegistry i) {
        this.fragment = f;
        this.fromLocation = c;
        this.toLocation = l;
        this.request = i;
    }

    @Override
    public void run() {
        // This fragment hosts the page and opens it for a result, unlike the subscription and
        // global lists.
        this.fragment.talnolorContext.getNavigator().showScreenForResult(new ConnectionDetailsPage(this.fragment.talnolorContext, this.fragment, this.fromLocation, this.toLocation, this.request, false), this.fragment, 7);
    }
}
