package de.talnolor.main;

import de.talnolor.net.CancelToken;
import de.talnolor.notification.push2.NotificationLoaderFactory;

/**
 * Brings the stored push subscriptions up to date with the server on start.
 */
class SubscriptionUpdateThread extends Thread {

    final TalnolorApp app;

    SubscriptionUpdateThread(TalnolorApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        NotificationLoaderFactory.create(app.getApplicationContext(), new CancelToken(app.getApplicationContext()))
                .loadFromServer(new SubscriptionUpdateCallback());
    }
}
