/*
 * Builds one tag with attributes and content into a markup string: addAttribute and addContent
 * chain, then toString renders it. A static list names the tags that the signet span handler
 * claims.
 */
package de.talnolor.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HtmlTagBuilder {
    private static final List<String> knownTags = new ArrayList<>();
    private String tagName;
    private List<Object> content;
    private Map<String, String> attributes;

    static {
        knownTags.add("SIGNET");
        knownTags.add("HIGHLIGHT");
    }

    public static boolean isKnownTag(String tag) {
        // Matched with List.contains, so the check is case-sensitive: "SIGNET" matches, "signet"
        // does not.
        return knownTags.contains(tag);
    }


    private static final List<String> colorAttributeNames = new ArrayList<>();
    static {
        colorAttributeNames.add("BG_COLOR");
        colorAttributeNames.add("FG_COLOR");
    }



    public HtmlTagBuilder(String tagName) {
        this.tagName = tagName;
        this.content = new ArrayList<>();
        this.attributes = new HashMap<>();
    }

    public HtmlTagBuilder addContent(String content) {
        this.content.add(content);
        return this;
    }

    public HtmlTagBuilder addAttribute(String key, String value) {
        // A repeated key replaces the earlier value, since the map keeps one value per key.
        this.attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        // Attribute order follows HashMap iteration and is not fixed; values go in as given.
        // Example: tag SIGNET, attribute bg_color=5, content "X" gives <SIGNET
        // bg_color="5">X</SIGNET>.
        String attrStr = "";
        for (Map.Entry<String, String> attr : attributes.entrySet()) {
            attrStr += String.format(Locale.getDefault(), " %s=\"%s\"", attr.getKey(), attr.getValue());
        }
        String contentStr = "";
        for (Object c : content) {
            contentStr += c.toString();
        }
        return  String.format(Locale.getDefault(), "<%s%s>%s</%s>",
                tagName,
                attrStr,
                contentStr,
                tagName
        );
    }
}
