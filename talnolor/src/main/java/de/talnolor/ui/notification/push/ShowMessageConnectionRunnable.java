/*
 * Opens a ConnectionDetailsPage for one connection, its list and its data registry, with false as
 * the last argument. Unlike ShowPlannerRunnable, it uses showScreenForResult and makes the
 * messages fragment itself both the page's parent and the result target, not the fragment's parent
 * screen.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.ui.planner.connection.ConnectionDetailsPage;

class ShowMessageConnectionRunnable implements Runnable {
    final Connection2 connection;
    final ConnectionDataRegistry registry;
    final MessagesFragment fragment;
    final ConnectionList connectionList;

    ShowMessageConnectionRunnable(MessagesFragment fragment, Connection2 connection, ConnectionList connectionList, ConnectionDataRegistry registry) {
        this.fragment = fragment;
        this.connection = connection;
        this.connectionList = connectionList;
        this.registry = registry;
    }

    @Override
    public void run() {
        this.fragment.talnolorContext.getApp().showScreenForResult(new ConnectionDetailsPage(this.fragment.talnolorContext, this.fragment, this.connection, this.connectionList, this.registry, false), this.fragment, 7);
    }
}
