/*
 * Collects channels from an XML push document through XmlHandler callbacks into a caller-supplied
 * list. startDocument clears that list and the missing-fields flag, then each "newschannel"
 * element adds one RssChannel built from its attributes, so the list reflects only the latest
 * document.
 */
package de.talnolor.data.rss;

import de.talnolor.main.XmlHandler;

import java.util.Hashtable;
import java.util.List;

public class RssChannelPushHandler implements XmlHandler {

    private List<RssChannel> channels;
    private boolean hasMissingFields;

    RssChannelPushHandler(List<RssChannel> channels) {
        this.channels = channels;
    }

    @Override
    public void startDocument() {
        channels.clear();
        hasMissingFields = false;
    }

    @Override
    public void endDocument() {
    }

    @Override
    public boolean startElement(String tag, Hashtable attributes, boolean mustUnderstand, String value) {
        // Every other tag, or a null tag, adds nothing.
        if (tag != null && tag.equals("newschannel")) {
            RssChannel channel = new RssChannel("", "", "");

            Object attribute = attributes.get("id");
            if (attribute != null) {
                channel.setId((String)attribute);
            } else {
                // A missing id or link only raises the flag; the channel is still added with the
                // constructor's empty value for that field.
                hasMissingFields = true;
            }

            attribute = attributes.get("display");
            if (attribute != null) {
                // Only the exact text "true" turns display on; "TRUE" or "1" leave it off.
                channel.setAutomaticDisplay(attribute.equals("true"));
            } else {
                channel.setAutomaticDisplay(false);
            }

            attribute = attributes.get("link");
            if (attribute != null) {
                channel.setUrl((String)attribute);
            } else {
                hasMissingFields = true;
            }

            attribute = attributes.get("icon");
            if (attribute != null) {
                channel.getIcon().setExternalUrl((String)attribute);
            }
            channels.add(channel);
        }
        return false;
    }

    boolean hasMissingFields() {
        return hasMissingFields;
    }
}
