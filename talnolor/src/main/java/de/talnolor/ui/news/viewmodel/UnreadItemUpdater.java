/*
 * Extends the sync receiver so that showing the first unread item opens it. After the base
 * behaviour runs, it scans the stored channels in order. In the first channel that reports new
 * items and has an unvisited item, it opens the earliest such item through
 * Actions.showItemDetails.
 */
package de.talnolor.ui.news.viewmodel;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssChannelStore;
import de.talnolor.data.rss.RssSyncService;

final class UnreadItemUpdater extends RssSyncService.UpdateReceiver {

    final AppEnvironment app;

    UnreadItemUpdater(boolean ignoreUpdateFlag, AppEnvironment app) {
        super(ignoreUpdateFlag);
        this.app = app;
    }

    @Override
    public void showFirstUnread() {
        super.showFirstUnread();

        RssChannelStore store = new RssChannelStore(app.getContext());
        boolean isUnreadItemShown = false;

        for (RssChannel channel : store.loadChannels()) {
            // Stops after one item is opened, so at most one item screen is shown per call.
            if (isUnreadItemShown) {
                break;
            }

            if (channel.hasNewItems()) {
                for (int itemIndex = 0; !isUnreadItemShown && itemIndex < channel.getItemCount(); itemIndex++) {
                    if (!channel.getItem(itemIndex).isVisited()) {
                        isUnreadItemShown = true;
                        Actions.getInstance().showItemDetails(channel.getItem(itemIndex));
                    }
                }
            }
        }
    }
}
