package de.talnolor.app.config.messages;

/**
 * How a tagged message is shown (the format element of messages_mapping).
 */
public enum MessageFormat {
    ICON, TEXT_ICON, SHORT, LONG, ATTRIBUTE, ATTRIBUTE_COMBINED, COMBINED, TITLE
}
