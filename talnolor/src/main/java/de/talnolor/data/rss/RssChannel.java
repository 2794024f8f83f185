/*
 * Holds one news channel: its feed address, display and subscription flags, push id, icon and its
 * items in the order they were added. The unread helpers count items not yet visited. The
 * hasUnread and automaticDisplay flags combine with that count in hasUnreadMessages and
 * hasNewItems. Loaders fill the items with addItem and read them back by index.
 */
package de.talnolor.data.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * A news channel: where its feed is loaded from, how it is shown and its items.
 */
public class RssChannel {

    private String name;
    private String url;
    private String id;
    private String link;
    private boolean subscribable;
    private boolean automaticDisplay;
    private String description;
    private long pubDate;
    private int listPosition;
    /**
     * Starts empty, and setPushId turns null into empty, so getPushId never returns null.
     */
    private String pushId = "";
    private boolean hasUnread;
    private boolean autoSubscribed;
    private boolean hasSubscribed;
    /**
     * Starts as an empty image, and setIcon turns null into a new one, so callers can use getIcon
     * without a null check.
     */
    private RssImage icon = new RssImage();
    private final List<RssItem> items = new ArrayList<RssItem>();

    public RssChannel(String name, String url, String id) {
        this.name = name;
        this.url = url;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return getName();
    }

    /** The address of the feed. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The web page of the channel. */
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isSubscribable() {
        return subscribable;
    }

    public void setSubscribable(boolean subscribable) {
        this.subscribable = subscribable;
    }

    /** Whether a new item is shown at start without being asked for. */
    public boolean isAutomaticDisplay() {
        return automaticDisplay;
    }

    public void setAutomaticDisplay(boolean automaticDisplay) {
        this.automaticDisplay = automaticDisplay;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getPubDate() {
        return pubDate;
    }

    public void setPubDate(long pubDate) {
        this.pubDate = pubDate;
    }

    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    /** The id the channel has at the push server, empty if none. */
    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId == null ? "" : pushId;
    }

    public boolean hasUnread() {
        return hasUnread;
    }

    public void setHasUnread(boolean hasUnread) {
        this.hasUnread = hasUnread;
    }

    public boolean hasUnreadMessages() {
        // True if the stored flag is set, even when every item is visited, or if any item is
        // unvisited: with the flag false and 2 of 5 items unvisited, the result is true.
        return hasUnread || getUnreadCount() > 0;
    }

    public boolean isAutoSubscribed() {
        return autoSubscribed;
    }

    public void setAutoSubscribed(boolean autoSubscribed) {
        this.autoSubscribed = autoSubscribed;
    }

    /** Whether the user subscribed to the channel's push messages. */
    public boolean hasSubscribed() {
        return hasSubscribed;
    }

    public void setHasSubscribed(boolean hasSubscribed) {
        this.hasSubscribed = hasSubscribed;
    }

    /**
     * Reads the same field as hasSubscribed; autoSubscribed is not taken into account.
     */
    public boolean isSubscribed() {
        return hasSubscribed;
    }

    public RssImage getIcon() {
        return icon;
    }

    public RssImage getImage() {
        return getIcon();
    }

    public void setIcon(RssImage icon) {
        this.icon = icon != null ? icon : new RssImage();
    }

    public void addItem(RssItem item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * The index must lie between 0 and getItemCount() - 1, since the list's get throws otherwise.
     */
    public RssItem getItem(int index) {
        return items.get(index);
    }

    public int getUnreadCount() {
        // Counts items whose visited flag is not set: 3 items with one visited give 2.
        int count = 0;
        for (RssItem item : items) {
            if (!item.isVisited()) {
                count++;
            }
        }
        return count;
    }

    /** Whether the channel shows its unread items by itself (automatic display) and has some. */
    public boolean hasNewItems() {
        // Both must hold: a channel without automatic display gives false even with unread items,
        // and one with it gives false once all items are visited.
        return automaticDisplay && getUnreadCount() > 0;
    }
}
