package de.talnolor.main;

import java.util.Hashtable;

/**
 * Receives the events of XmlParser. The parser calls startDocument, handleTag and endDocument;
 * handlers implement whichever of the names below they use, the others hand the event on.
 * handleTag gets closing tags as "/name"; its result tells the parser whether the element's body
 * is wanted.
 */
public interface XmlHandler {

    default void startDocument() {
        onStart();
    }

    default void onStart() {
    }

    default void endDocument() {
        onEnd();
    }

    default void onEnd() {
    }

    default boolean handleTag(String tag, Hashtable attributes, boolean start, String value) {
        return handleElement(tag, attributes, start, value);
    }

    default boolean handleElement(String tag, Hashtable attributes, boolean start, String value) {
        return startElement(tag, attributes, start, value);
    }

    @SuppressWarnings("unchecked")
    default boolean startElement(String tag, Hashtable attributes, boolean start, String value) {
        return onElement(tag, (Hashtable<String, String>) attributes, start, value);
    }

    default boolean onElement(String tag, Hashtable<String, String> attributes, boolean start, String value) {
        return false;
    }
}
