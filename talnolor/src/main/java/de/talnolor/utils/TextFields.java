/*
 * Holds title, subtitle, label, value and note strings with plain accessors; every field starts as
 * null, and no accessor checks or changes the value it passes through.
 */
package de.talnolor.utils;

public class TextFields {
    private String title;
    private String subtitle;
    private String label;
    private String value;
    private String note;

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

    public String getNote() {
        return note;
    }
}
