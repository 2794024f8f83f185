/*
 * Refreshes a channel from its RSS 2.0 feed in one pass: refresh downloads the bytes, remembers
 * the visit dates of read items by ID, lets parse replace the items and set channel fields, then
 * puts the visit dates back and updates the unread flag. parse tracks the current item, whether it
 * is inside the channel image and the last text seen, and hands each closed element to
 * readItemField or readChannelField.
 */
package de.talnolor.data.rss;

import android.content.Context;
import android.util.Xml;

import de.talnolor.app.RequestException;
import de.talnolor.net.CancelToken;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads the feed of a channel (RSS 2.0) and reads its title, description and items. Items keep
 * the read state they had before.
 */
public class RssUpdater {

    /**
     * The channel with the items its feed has now.
     *
     * @throws RequestException when the feed cannot be loaded
     * @throws IOException when the feed cannot be read
     */
    public static RssChannel refresh(Context context, RssChannel channel, CancelToken token)
            throws RequestException, IOException {
        // A missing download becomes an IOException; RssSyncService catches it and keeps the
        // stored items.
        byte[] feed = token.download(channel.getUrl());
        if (feed == null) {
            throw new IOException("empty feed " + channel.getUrl());
        }
        // Only items that have an ID and are read are remembered, keyed by that ID.
        Map<String, Long> visited = new HashMap<String, Long>();
        for (int i = 0; i < channel.getItemCount(); i++) {
            RssItem item = channel.getItem(i);
            if (item.getID() != null && item.isVisited()) {
                visited.put(item.getID(), item.getVisitDate());
            }
        }
        try {
            // The channel's items are replaced only after the whole document is read, so a parse
            // error thrown here leaves the old items in place.
            parse(feed, channel);
        } catch (XmlPullParserException e) {
            throw new IOException("invalid feed " + channel.getUrl(), e);
        }
        // Read state follows the ID: an item whose ID changed in the feed comes back unread, and
        // items gone from the feed are dropped.
        for (int i = 0; i < channel.getItemCount(); i++) {
            RssItem item = channel.getItem(i);
            Long date = item.getID() != null ? visited.get(item.getID()) : null;
            if (date != null) {
                item.setVisitDate(date);
            }
        }
        channel.setHasUnread(channel.getUnreadCount() > 0);
        return channel;
    }

    static void parse(byte[] feed, RssChannel channel) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // With a null encoding the pull parser takes the encoding from the document itself.
        parser.setInput(new ByteArrayInputStream(feed), null);
        List<RssItem> items = new ArrayList<RssItem>();
        RssItem item = null;
        boolean inImage = false;
        // Holds the last trimmed text and is reset at every start and end tag, so an empty element
        // such as a bare guid yields null instead of a neighbour's text.
        String text = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                text = null;
                if ("item".equals(tag)) {
                    item = new RssItem(channel);
                } else if ("image".equals(tag) && item == null) {
                    inImage = true;
                } else if ("enclosure".equals(tag) && item != null) {
                    String type = parser.getAttributeValue(null, "type");
                    // An enclosure without a type counts as an image; one typed as audio is
                    // skipped.
                    if (type == null || type.startsWith("image")) {
                        item.getImage().setUrl(parser.getAttributeValue(null, "url"));
                    }
                }
            } else if (event == XmlPullParser.TEXT) {
                text = parser.getText() != null ? parser.getText().trim() : null;
            } else if (event == XmlPullParser.END_TAG) {
                String tag = parser.getName();
                if ("item".equals(tag)) {
                    // The ID falls back from guid to link to title, and stays null if the item has
                    // none of them.
                    if (item.getID() == null) {
                        item.setID(item.getLink() != null ? item.getLink() : item.getTitle());
                    }
                    items.add(item);
                    item = null;
                } else if ("image".equals(tag)) {
                    inImage = false;
                } else if (item != null) {
                    readItemField(item, tag, text);
                } else if (inImage) {
                    // Only the first URL is taken, and an icon URL already set, for example by an
                    // earlier refresh, is kept.
                    if ("url".equals(tag) && channel.getIcon().getUrl() == null) {
                        channel.getIcon().setUrl(text);
                    }
                } else {
                    readChannelField(channel, tag, text);
                }
                text = null;
            }
        }
        channel.clearItems();
        for (RssItem parsed : items) {
            channel.addItem(parsed);
        }
    }

    private static void readItemField(RssItem item, String tag, String text) {
        if ("title".equals(tag)) {
            item.setTitle(text);
        } else if ("link".equals(tag)) {
            item.setLink(text);
        } else if ("description".equals(tag)) {
            item.setDescription(text);
        } else if ("guid".equals(tag)) {
            item.setID(text);
        } else if ("pubDate".equals(tag)) {
            item.setPubDate(parseDate(text));
        } else if ("category".equals(tag)) {
            item.setCategory(text);
        }
    }

    private static void readChannelField(RssChannel channel, String tag, String text) {
        // An empty title leaves the current name alone, because empty text is null here.
        if ("title".equals(tag) && text != null) {
            channel.setName(text);
        } else if ("link".equals(tag) && channel.getLink() == null) {
            channel.setLink(text);
        } else if ("description".equals(tag)) {
            channel.setDescription(text);
        } else if ("pubDate".equals(tag) || "lastBuildDate".equals(tag)) {
            // Keeps the latest of pubDate, lastBuildDate and the value already stored, so the date
            // never goes backwards.
            long date = parseDate(text);
            if (date > channel.getPubDate()) {
                channel.setPubDate(date);
            }
        }
    }

    /** An RFC 822 date in milliseconds, 0 if unreadable. */
    static long parseDate(String text) {
        if (text == null) {
            return 0;
        }
        // The forms are tried in order: full with weekday, without weekday, then without seconds.
        // Locale.US makes English day and month names match, and a new formatter is made each time
        // because SimpleDateFormat is not thread-safe.
        String[] formats = {"EEE, dd MMM yyyy HH:mm:ss Z", "dd MMM yyyy HH:mm:ss Z", "EEE, dd MMM yyyy HH:mm Z"};
        for (String format : formats) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(text).getTime();
            } catch (ParseException e) {
                // try the next form
            }
        }
        return 0;
    }
}
