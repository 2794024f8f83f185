package de.talnolor.app.config.messages;

/**
 * One tag of a message container: the tag key a message carries and how it is shown. Without a
 * format element the format is LONG.
 */
public class MessageTag {

    private final String key;
    private MessageFormat format = MessageFormat.LONG;

    public MessageTag(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public MessageFormat getFormat() {
        return format;
    }

    public void setFormat(MessageFormat format) {
        this.format = format;
    }
}
