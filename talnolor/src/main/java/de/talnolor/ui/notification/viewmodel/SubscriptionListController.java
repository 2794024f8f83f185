/*
 * Callbacks through which the subscription view models reach the screen: dialogs, loading and
 * error displays, detail screens and confirmation prompts. SubscriptionList and its listeners and
 * callbacks call these methods. In the shown code, each showLoading caller passes a cancel
 * listener that cancels its request, and its onSuccess and onError later call hideLoading.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.DialogInterface;

import de.talnolor.data.Channel2;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.notification.model.PushSubscription;

public interface SubscriptionListController {

    void showRssDetail(RssChannel rss);

    void showReminderDetail(PushSubscription subscription);

    void showRssMessage(String message, RssChannel channel);

    void showReminderMessage(String message, PushSubscription subscription);

    void showPushPreview(Channel2 item);

    void showLoading(DialogInterface.OnCancelListener listener);

    void hideLoading();

    /**
     * BaseSubscriptionListener passes the delete prompt as the title and the subscription id as
     * aboId.
     */
    void showMessage(String title, String aboId);

    void hideProgress();

    void hideRssLoading();

    void showError(String message);

    void showIntervalEdit(Channel2 item);

    void showInfo(String channelId);

    /**
     * The listener passed in stops the ConnectionSubscription that is started right after this
     * call.
     */
    void showMessageWithCancel(String title, DialogInterface.OnCancelListener listener);

    void showConnectionResult(Connection2 connection, ConnectionList connections, ConnectionDataRegistry request);

    void confirmDelete(Channel2 subscription);

    void showEntryConnection(Channel2 item);

    void showPushDetail(Channel2 subscription);

    void showPushConnection(Channel2 subscription, ConnectionRequest request);
}
