package de.talnolor.ui.adapter;

import android.content.Context;

import de.talnolor.app.config.messages.MessageContainer;
import de.talnolor.app.config.messages.MessageFormat;
import de.talnolor.app.config.messages.MessageTag;
import de.talnolor.data.ItemContainer;
import de.talnolor.data.Message2;
import de.talnolor.data.Message3;
import de.talnolor.data.attributes.AttributeGroup;
import de.talnolor.data.attributes.AttributeWrapper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

public class AttributeGrouper implements ItemGrouper {
    public MessageContainer attributeSource;
    private AttributeComparator comparator = new AttributeComparator(this);
    private Context context;

    public AttributeGrouper(final Context context,
                            final MessageContainer attributes) {
        this.attributeSource = attributes;
        this.context = context;
    }

    @Override
    public synchronized List<Message2> groupItems(Message3 list) {
        List<Message2> itemList = new ArrayList<Message2>();

        if (attributeSource != null && list != null) {
            // collect all attributes in list
            List<Message2> collectedAttributes = new ArrayList<>();
            // Breadth-first walk of the list and every nested ItemContainer child.
            Queue allItems = new ArrayDeque<>(128);

            allItems.add(list);

            while (!allItems.isEmpty()) {
                Message3 c = (Message3) allItems.poll();

                // null entries in the queue are skipped.
                if (c != null) {
                    for (int i = 0; i < c.size(); i++) {
                        if (c.get(i) != null) {
                            AttributeWrapper w = new AttributeWrapper((Message2) c.get(i));

                            // contains uses AttributeWrapper equality, keeping the first
                            // occurrence in walk order; the linear search makes collection
                            // quadratic in the number of attributes.
                            if (!collectedAttributes.contains(w)) {
                                collectedAttributes.add(w);
                            }
                        }
                    }
                    if (c instanceof ItemContainer) {
                        allItems.addAll(((ItemContainer) c).getChildren());
                    }
                }
            }

            // handles special case that tags are collected into attribute lists
            AttributeGroup aggrList = new AttributeGroup();   // combined list of tags that become combined items

            // handler for attribute information tags
            AttributeGroup attrList = new AttributeGroup();   // combined list of attributes (attr_info region itself)
            // Named "attr_info" because it is the single group for all ATTRIBUTE_COMBINED
            // attributes.
            attrList.setName("attr_info");

            // iterate over all attributes
            int numCombined = 0, numAttribute = 0;
            for (int i = 0; i < collectedAttributes.size(); i++) {
                Message2 attribute = collectedAttributes.get(i);
                MessageTag tag = attributeSource.findTag(attribute);

                // Attributes without a tag are left out entirely.
                if (tag != null) {
                    if (MessageFormat.COMBINED.equals(tag.getFormat())) {
                        // collect all tags for combined format as AttributeGroup - even if only single tag
                        numCombined++;

                        // first occurrence: add attribute group as item itself, all other occurences are appended to
                        // it
                        if (numCombined == 1) {
                            // The group enters the result once, at its first member's place; later
                            // members only join it.
                            itemList.add(aggrList);
                        }
                        aggrList.add(attribute);
                    }
                    else if (MessageFormat.ATTRIBUTE_COMBINED.equals(tag.getFormat())) {
                        // collect all tags for attribute info format as AttributeGroup - even if only single tag
                        numAttribute++;

                        // first occurrence: add attribute group as item itself, all other occurences are appended to
                        // it
                        if (numAttribute == 1) {
                            itemList.add(attrList);
                        }
                        attrList.add(attribute);
                    }
                    else {
                        // standard item display
                        itemList.add(attribute);
                    }
                }
            }

            // Collections.sort is stable, so items with equal tag positions keep their collection
            // order.
            Collections.sort(itemList, comparator);
        }

        return itemList;
    }
}
