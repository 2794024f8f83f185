package de.talnolor.main;

import android.net.Uri;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.SubscriptionList;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.notification.push3.PushSubscriber;

/**
 * The traffic situation page with line subscriptions. Links of the app's own scheme with the host
 * "subscribe" (parameters id and url) or "unsubscribe" (parameter id) subscribe to or unsubscribe
 * from the line's push channel; the page is loaded again afterwards to show the new state.
 */
public class OnTimeScreen extends SubscriptionScreen {

    public OnTimeScreen(AppEnvironment app, TalnolorFragment parent, String url, String title) {
        super(app, parent, url, title);
    }

    @Override
    public boolean handleUrl(String url) {
        Uri uri = url != null ? Uri.parse(url) : null;
        if (uri != null && !uri.isOpaque()
                && getContext().getString(R.string.haf_interapp_intent_filter_scheme).equals(uri.getScheme())) {
            String channelId = uri.getQueryParameter("id");
            if ("subscribe".equals(uri.getHost()) && channelId != null) {
                PushSubscriber.subscribe(talnolorContext, channelId, uri.getQueryParameter("url"), this);
                return true;
            } else if ("unsubscribe".equals(uri.getHost()) && channelId != null) {
                PushSubscriber.unsubscribe(talnolorContext, channelId, this);
                return true;
            }
        }
        return super.handleUrl(url);
    }

    @Override
    public void onSubscribed(String channelId) {
        runOnUiThread(new PageReloader(this, null));
    }

    @Override
    public void onUnsubscribed(String channelId) {
        runOnUiThread(new PageReloader(this, null));
    }

    @Override
    public void applyStoredSubscription(SubscriptionList data, String storedValue) {
        runOnUiThread(new PageReloader(this, storedValue));
    }
}
