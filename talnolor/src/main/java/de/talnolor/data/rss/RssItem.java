/*
 * Holds one feed entry tied to the channel it was made for; RssUpdater fills it while reading a
 * feed, and RssSyncService copies stored items into fresh ones. Read state lives only in
 * visitDate, and the image is never null.
 */
package de.talnolor.data.rss;

/**
 * One entry of a news channel.
 */
public class RssItem {

    /**
     * Fixed at construction, so copying an item to another channel means building a new item with
     * that channel, as RssSyncService does.
     */
    private final RssChannel channel;
    private String id;
    private String title;
    private String link;
    private String description;
    private long pubDate;
    private String category;
    private long visitDate;
    /**
     * Starts as an empty image, and setImage swaps null for a new one, so getImage never returns
     * null; RssUpdater.parse calls setUrl on it without a check.
     */
    private RssImage image = new RssImage();

    public RssItem(RssChannel channel) {
        this.channel = channel;
    }

    public RssChannel getChannel() {
        return channel;
    }

    public String getID() {
        return id;
    }

    /**
     * Reads the same field as getID, so both spellings give the same value.
     */
    public String getId() {
        return getID();
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Publication time in milliseconds, 0 if unknown. */
    public long getPubDate() {
        return pubDate;
    }

    public void setPubDate(long pubDate) {
        this.pubDate = pubDate;
    }

    public de.talnolor.data.DateTime getPubDateAsMyCalendar() {
        return new de.talnolor.data.DateTime(pubDate);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** When the item was read, in milliseconds, 0 while unread. */
    public long getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(long visitDate) {
        this.visitDate = visitDate;
    }

    /**
     * Only a positive time counts as read: 0, the unread value, and any negative value both give
     * false.
     */
    public boolean isVisited() {
        return visitDate > 0;
    }

    /** Marks the item as read now. */
    public void setVisited() {
        this.visitDate = System.currentTimeMillis();
    }

    public RssImage getImage() {
        return image;
    }

    public void setImage(RssImage image) {
        this.image = image != null ? image : new RssImage();
    }
}
