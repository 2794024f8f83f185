/*
 * Handles actions on RSS feed entries: showing the connection opens the feed detail, and deleting
 * asks the controller to confirm. Opening, push connection and editing do nothing, and the add
 * action hides the controller's RSS loading display.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.android.R;
import de.talnolor.data.rss.RssChannel;

class RssListener implements SubscriptionListener {

    final SubscriptionList list;

    RssListener(SubscriptionList list) {
        this.list = list;
    }

    @Override
    public void openEntry(Object item) {
    }

    @Override
    public void showConnection(Object item) {
        openRssEntry((RssChannel) item);
    }

    @Override
    public void showPushConnection(Object item) {
    }

    @Override
    public void editEntry(Object item) {
    }

    @Override
    public void confirmDelete(Object item) {
        confirmDeleteRss((RssChannel) item);
    }

    public void openRssEntry(RssChannel rss) {
        list.controller.showRssDetail(rss);
    }

    public void confirmDeleteRss(RssChannel rss) {
        // The delete prompt reuses the text shown for channel subscriptions, but passes the
        // RssChannel itself instead of an id.
        list.controller.showRssMessage(
                list.context.getString(R.string.haf_text_push_delete_abo),
                rss);
    }

    @Override
    public void onAddClick() {
        list.controller.hideRssLoading();
    }

    @Override
    public void collapseOthers(SubscriptionGroup group) {
        list.collapseOthers(group);
    }
}
