/*
 * Holds title, subtitle, label, value and note strings plus an integer size and an
 * android.graphics.Point origin as a mutable bean. Strings and origin start null and size 0.
 * Accessors pass values through unchanged, and setOrigin keeps the given Point itself, so later
 * changes to that Point show through getOrigin.
 */
package de.talnolor.utils;

import android.graphics.Point;

public class ViewSettings {

    private String title;
    private String subtitle;
    private String label;
    private String value;
    private String note;
    private int size;
    private Point origin;



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Point getOrigin() {
        return origin;
    }

    public void setOrigin(Point origin) {
        this.origin = origin;
    }
    
}
