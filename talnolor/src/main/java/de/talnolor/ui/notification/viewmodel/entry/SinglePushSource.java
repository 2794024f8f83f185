/*
 * Fills an entry from a Channel2 push subscription by switching on the channel's type number. Type
 * 4 shows only the name, with no arrival. Types 2 and 3 get the details button, and only type 2
 * gets the alternatives. Unread counts are looked up in ChannelStorage2 by channel id, and the
 * same lookup picks the badge icon.
 */
package de.talnolor.ui.notification.viewmodel.entry;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.data.Channel2;
import de.talnolor.notification.storage.ChannelStorage2;
import de.talnolor.ui.notification.viewmodel.SubscriptionSource;

/**
 * Entry values of a push subscription (single, interval, region or journey push).
 */
public class SinglePushSource extends SubscriptionSource<Channel2> {

    public SinglePushSource(Context context, Channel2 channel) {
        super(context, channel);
    }

    @Override
    public boolean containsData(Channel2 other) {
        return other != null && item.getId() != null && item.getId().equals(other.getId());
    }

    @Override
    public String getDeparture() {
        // Type 4, or a missing departure name, falls back to the channel name. For example, a type
        // 2 channel without a departure name shows its name, and getArrival still gives its
        // arrival name.
        return item.getType() == 4 || item.getDepartureName() == null ? item.getName() : item.getDepartureName();
    }

    @Override
    public String getArrival() {
        return item.getType() == 4 ? null : item.getArrivalName();
    }

    @Override
    public String getSubText() {
        return item.getDescription();
    }

    @Override
    public Drawable getImage() {
        // Type 3 gets the interval icon, and every other type gets the connection icon.
        return ContextCompat.getDrawable(context, item.getType() == 3 ? R.drawable.haf_ic_push_interval : R.drawable.haf_ic_connection);
    }

    @Override
    public int getMessageCount() {
        return item.getMessageCount();
    }

    @Override
    public int getUnreadMessageCount() {
        return ChannelStorage2.getUnreadCount(context, item.getId());
    }

    @Override
    public int getMessageIconResource() {
        // This calls the storage lookup again, separately from getUnreadMessageCount.
        return getUnreadMessageCount() > 0 ? R.drawable.haf_ic_push_badge_unread : R.drawable.haf_ic_push_badge_read;
    }

    @Override
    public String getMessageConnectionDescription() {
        // The text is the message at the last index, count - 1. With no messages the result is
        // null, so index -1 is never read.
        return item.getMessageCount() > 0 ? item.getMessageText(context, item.getMessageCount() - 1) : null;
    }

    @Override
    public boolean isShowDetails() {
        return item.getType() == 2 || item.getType() == 3;
    }

    @Override
    public boolean isShowAlternatives() {
        return item.getType() == 2;
    }
}
