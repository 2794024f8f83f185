/*
 * Reads a tracking mapping XML once, in the constructor, into two name-keyed maps, one of events
 * and one of screens, which the getters then look up. Params attach to the event or screen that is
 * open around them.
 */
package de.talnolor.app.config.tracking;

import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The event and screen definitions of one tracking mapping file:
 * {@code <tracking><event name="..."><param name="..." value="..."/></event><screen name="..."/></tracking>}.
 * A parse error keeps what was read up to it.
 */
public class DefinitionStore {

    private final Map<String, EventDefinition> events = new HashMap<>();
    private final Map<String, EventDefinition> screens = new HashMap<>();

    public DefinitionStore(XmlResourceParser parser) {
        try {
            // The event or screen whose params are being read; null outside them, so a param there
            // is dropped.
            EventDefinition current = null;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    String name = parser.getAttributeValue(null, "name");
                    if ("event".equals(tag) && name != null) {
                        current = new EventDefinition(name, false);
                        // A repeated name replaces the earlier definition.
                        events.put(name, current);
                    } else if ("screen".equals(tag) && name != null) {
                        current = new EventDefinition(name, true);
                        screens.put(name, current);
                    } else if ("param".equals(tag) && current != null && name != null) {
                        // A param without a value attribute is stored with a null value.
                        current.addParameter(name, parser.getAttributeValue(null, "value"));
                    }
                } else if (eventType == XmlPullParser.END_TAG
                        && ("event".equals(parser.getName()) || "screen".equals(parser.getName()))) {
                    // Ends the open element so that later params are not added to it.
                    current = null;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("TRACKING", "invalid tracking definitions", e);
        } finally {
            // Closed whether parsing ended or failed.
            parser.close();
        }
    }

    public EventDefinition getEventDefinition(String name) {
        return events.get(name);
    }

    public EventDefinition getScreenDefinition(String name) {
        return screens.get(name);
    }

    /**
     * An event of that name, else a screen.
     */
    public EventDefinition getDefinition(String name) {
        EventDefinition definition = events.get(name);
        // Events win: if both an event and a screen are named "home", the event is returned.
        return definition != null ? definition : screens.get(name);
    }
}
