/*
 * Builds a singleton map from container key to MessageContainer by walking the messages_mapping
 * XML resource once. A small state machine tracks nesting: container, then tag, then format, and
 * text inside a format element sets that tag's format. Closing tags add finished tags to the
 * container builder and finished containers to the map. On any parse failure the map is emptied,
 * so getContainer returns null rather than partial data.
 */
package de.talnolor.app.config.messages;

import android.content.Context;
import android.content.res.XmlResourceParser;

import de.talnolor.android.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MessageMapping {

    private static MessageMapping instance;

    private Map<String, MessageContainer> containers = new HashMap<>();

    /**
     * Created on the first call; later calls ignore their context.
     */
    public static MessageMapping getInstance(Context context) {
        if (instance == null) {
            instance = new MessageMapping(context);
        }
        return instance;
    }

    private MessageMapping(Context context) {
        try {
            parseMapping(context.getResources().getXml(R.xml.messages_mapping));
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing also drops containers stored before the error.
            containers.clear(); // make sure parse error does not cause messages to behave unexpected
        }
    }

    public MessageContainer getContainer(String key) {
        return containers.get(key);
    }

    private void parseMapping(XmlResourceParser mapping) throws IOException, XmlPullParserException {
        int eventType;
        // Start tags are honoured only in their expected nesting; a tag element outside a
        // container, for example, is ignored.
        ParseState state = ParseState.NONE;
        ContainerBuilder builder = null;
        MessageTag tag = null;

        eventType = mapping.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = mapping.getName();
                if ("container".equals(name) && state == ParseState.NONE) {
                    state = ParseState.CONTAINER;
                    String key = mapping.getAttributeValue(null, "key");
                    builder = new ContainerBuilder(key);
                }
                if ("tag".equals(name) && state == ParseState.CONTAINER) {
                    state = ParseState.TAG;
                    String key = mapping.getAttributeValue(null, "key");
                    tag = new MessageTag(key);
                }
                if ("format".equals(name) && state == ParseState.TAG) {
                    state = ParseState.FORMAT;
                }

            } else if (eventType == XmlPullParser.END_TAG) {
                String name = mapping.getName();
                if ("container".equals(name)) {
                    MessageContainer container = builder.build();
                    // Containers are keyed by their name, so a later container with the same key
                    // replaces an earlier one.
                    containers.put(container.getName(), container);
                    state = ParseState.NONE;
                    builder = null;
                }
                if ("tag".equals(name)) {
                    state = ParseState.CONTAINER;
                    builder.addTag(tag);
                    tag = null;
                }
                if ("format".equals(name)) {
                    state = ParseState.TAG;
                }

            } else if (eventType == XmlPullParser.TEXT) {
                // Text counts only inside a format element, so whitespace between elements is
                // ignored.
                if (state == ParseState.FORMAT) {
                    tag.setFormat(parseFormat(mapping.getText()));
                }
            }

            eventType = mapping.next();
        }
    }

    /**
     * Maps a format name to MessageFormat; any unlisted name, for example "bold", becomes LONG.
     */
    private MessageFormat parseFormat(String key) {
        switch (key) {
            case "icon":
                return MessageFormat.ICON;
            case "text_icon":
                return MessageFormat.TEXT_ICON;
            case "short":
                return MessageFormat.SHORT;
            case "long":
                return MessageFormat.LONG;
            case "attribute":
                return MessageFormat.ATTRIBUTE;
            case "attribute_combined":
                return MessageFormat.ATTRIBUTE_COMBINED;
            case "combined":
                return MessageFormat.COMBINED;
            case "title":
                return MessageFormat.TITLE;
            default:
                return MessageFormat.LONG;
        }
    }

}
