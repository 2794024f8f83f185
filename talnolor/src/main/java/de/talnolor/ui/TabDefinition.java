package de.talnolor.ui;

import de.talnolor.framework.TalnolorFragment;

/**
 * One tab of a tab host: its tag, title, icon and the screen it shows.
 */
public class TabDefinition {

    private final String tag;
    private final int titleResId;
    private final int iconResId;
    private final TalnolorFragment fragment;

    public TabDefinition(String tag, int titleResId, TalnolorFragment fragment) {
        this(tag, titleResId, 0, fragment);
    }

    public TabDefinition(String tag, int titleResId, int iconResId, TalnolorFragment fragment) {
        this.tag = tag;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.fragment = fragment;
    }

    public String getTag() {
        return tag;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * The screen shown in the tab.
     */
    public TalnolorFragment getContent() {
        return fragment;
    }

    public TalnolorFragment getFragment() {
        return fragment;
    }
}
