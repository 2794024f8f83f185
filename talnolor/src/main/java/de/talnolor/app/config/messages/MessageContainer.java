/*
 * A named group of message tags. findTag returns the first tag, in list order, whose key appears
 * among the message's tags, or null when none match or the message has no tags.
 */
package de.talnolor.app.config.messages;

import de.talnolor.data.TaggedMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MessageContainer {

    protected String name;
    protected List<MessageTag> tags = new ArrayList<>();

    protected MessageContainer() {
    }

    public String getName() {
        return name;
    }

    public List<MessageTag> getTags() {
        return tags;
    }

    public MessageTag findTag(TaggedMessage message) {
        Set<String> messageTags = message.getTags();
        if (messageTags != null && !messageTags.isEmpty()) {
            for (MessageTag tag : tags) {
                // When a message carries two listed keys, the tag earlier in the list wins.
                if (messageTags.contains(tag.getKey())) {
                    return tag;
                }
            }
        }
        return null;
    }

}
