package de.talnolor.data.rss;

import de.talnolor.main.XmlHandler;

import java.util.Hashtable;
import java.util.List;

/**
 * Collects one channel per "newschannel" element into the given list. A channel with a missing id
 * or link is still added, and the missing field is recorded in hasMissingFields.
 */
public class RssChannelPushHandler implements XmlHandler {

    private List<RssChannel> channels;
    private boolean hasMissingFields;

    RssChannelPushHandler(List<RssChannel> channels) {
        this.channels = channels;
    }

    @Override
    public void startDocument() {
        // Each document starts from an empty list and a cleared missing-field flag.
        channels.clear();
        hasMissingFields = false;
    }

    @Override
    public void endDocument() {
    }

    @Override
    public boolean startElement(String tag, Hashtable attributes, boolean mustUnderstand, String value) {
        if (tag != null && tag.equals("newschannel")) {
            RssChannel channel = new RssChannel("", "", "");

            Object value2 = attributes.get("id");
            if (value2 != null) {
                channel.setId((String)value2);
            } else {
                hasMissingFields = true;
            }

            value2 = attributes.get("display");
            if (value2 != null) {
                // Only the exact text "true" enables automatic display. Any other value, or no
                // value, disables it.
                channel.setAutomaticDisplay(value2.equals("true"));
            } else {
                channel.setAutomaticDisplay(false);
            }

            value2 = attributes.get("link");
            if (value2 != null) {
                channel.setUrl((String)value2);
            } else {
                hasMissingFields = true;
            }

            value2 = attributes.get("icon");
            if (value2 != null) {
                channel.getIcon().setExternalUrl((String)value2);
            }
            channels.add(channel);
        }
        return false;
    }

    boolean hasMissingFields() {
        return hasMissingFields;
    }
}
