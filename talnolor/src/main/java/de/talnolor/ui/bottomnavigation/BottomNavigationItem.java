package de.talnolor.ui.bottomnavigation;

import android.graphics.drawable.Drawable;

/**
 * One tab of a bottom navigation bar: icon and title.
 */
public class BottomNavigationItem {

    private final Drawable icon;
    private final String title;

    public BottomNavigationItem(Drawable icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
