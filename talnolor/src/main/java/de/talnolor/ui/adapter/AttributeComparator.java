package de.talnolor.ui.adapter;

import de.talnolor.app.config.messages.MessageTag;
import de.talnolor.data.Message2;

import java.util.Comparator;
import java.util.List;

/**
 * Raw comparator: both arguments must be Message2, or the cast throws ClassCastException.
 */
class AttributeComparator implements Comparator {
    final AttributeGrouper grouper;

    AttributeComparator(final AttributeGrouper grouper) {
        this.grouper = grouper;
    }

    /*
     * Compares two objects - implementation for Collections.sort using Comparator.
     */
    @Override
    public int compare(final Object lhs, final Object rhs) {
        return compareAttributes((Message2) lhs, (Message2) rhs);
    }

    /**
     * Compares two items - defines order of result.
     *
     * @param lhs     the first item
     * @param rhs     the second item
     * @return        the difference of the positions of the items' tags in the tag list
     */
    public int compareAttributes(final Message2 lhs, final Message2 rhs) {
        List<MessageTag> tags = grouper.attributeSource.getTags();
        MessageTag lhsTag = grouper.attributeSource.findTag(lhs);
        MessageTag rhsTag = grouper.attributeSource.findTag(rhs);

        // Orders by tag index in the tag list; a tag not found gives -1 and sorts first. E.g.
        // indexes 3 and 1 give 2, placing lhs after rhs.
        return tags.indexOf(lhsTag) - tags.indexOf(rhsTag);
    }
}
