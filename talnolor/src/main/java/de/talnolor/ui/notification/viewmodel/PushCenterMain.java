/*
 * View model for the push overview that reloads notification data from the server. refresh starts
 * a load through NotificationLoaderFactory with a new CancelToken and reports the result through a
 * PushCenterRefreshCallback. The swipe-refresh listener is created once and handed out by
 * getOnRefreshListener.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import de.talnolor.net.Cipher;
import de.talnolor.net.CancelToken;
import de.talnolor.notification.push2.NotificationLoaderFactory;
import de.talnolor.proguard.KeepViewModel;

@KeepViewModel
public class PushCenterMain {

    PushCenterCallback callback;
    private CancelToken cancelToken;
    private Context context;
    private PushCenterRefreshListener refreshListener;

    public PushCenterMain(Context context, PushCenterCallback callback) {
        this.context = context;
        this.callback = callback;
        this.refreshListener = new PushCenterRefreshListener(this);
    }

    public void refresh() {
        // Cancels any earlier load that is still running before a new one starts.
        if (cancelToken != null) {
            cancelToken.cancel();
        }
        // A new token per refresh, so a later refresh cancels only this load.
        cancelToken = Cipher.create(context);
        NotificationLoaderFactory.create(context, cancelToken).loadFromServer(new PushCenterRefreshCallback(this));
    }

    public SwipeRefreshLayout.OnRefreshListener getOnRefreshListener() {
        return refreshListener;
    }
}
