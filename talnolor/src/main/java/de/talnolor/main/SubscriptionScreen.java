package de.talnolor.main;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.SubscriptionList;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.framework.WebViewScreen;

/**
 * A page from which push channels are subscribed; the push worker reports its results here. The
 * calls come from the worker thread.
 */
public abstract class SubscriptionScreen extends WebViewScreen {

    public SubscriptionScreen(AppEnvironment app, TalnolorFragment parent, String url, String title) {
        super(app, parent, url, title);
    }

    public abstract void onSubscribed(String channelId);

    public abstract void onUnsubscribed(String channelId);

    /**
     * @param storedValue the value stored on the server under the looked-up key, or null
     */
    public abstract void applyStoredSubscription(SubscriptionList data, String storedValue);
}
