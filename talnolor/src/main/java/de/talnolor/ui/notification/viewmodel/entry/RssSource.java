/*
 * Maps a subscribed news channel onto an entry: the title is the main line, and the description is
 * the sub text in the RSS style. The image is given either as a ready drawable or as a URL to
 * load, never both, and editing is switched off.
 */
package de.talnolor.ui.notification.viewmodel.entry;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.ui.notification.viewmodel.SubscriptionEntry;
import de.talnolor.ui.notification.viewmodel.SubscriptionSource;

/**
 * Entry values of a subscribed news channel.
 */
public class RssSource extends SubscriptionSource<RssChannel> {

    public RssSource(Context context, RssChannel channel) {
        super(context, channel);
    }

    @Override
    public boolean containsData(RssChannel other) {
        return other != null && item.getId() != null && item.getId().equals(other.getId());
    }

    @Override
    public String getDeparture() {
        return item.getTitle();
    }

    @Override
    public String getSubText() {
        return item.getDescription();
    }

    @Override
    public int getSubTextStyle() {
        return SubscriptionEntry.STYLE_RSS;
    }

    @Override
    public Drawable getImage() {
        // The two image getters split on getLocalFile. With a local file, only the drawable is
        // given and getImageUrl returns null; without one, only the URL is given.
        return item.getImage() != null && item.getImage().getLocalFile() != null ? item.getImage().getDrawable() : null;
    }

    @Override
    public String getImageUrl() {
        return item.getImage() != null && item.getImage().getLocalFile() == null ? item.getImage().getUrl() : null;
    }

    @Override
    public int getMessageCount() {
        return item.getItemCount();
    }

    @Override
    public int getUnreadMessageCount() {
        // Unread is just a flag here, 1 when the channel has new items and 0 otherwise, so the
        // badge shows but carries no real count.
        return item.hasNewItems() ? 1 : 0;
    }

    @Override
    public boolean isEditAvailable() {
        return false;
    }
}
