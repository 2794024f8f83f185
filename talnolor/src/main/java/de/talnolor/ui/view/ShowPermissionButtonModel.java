/*
 * Holds a permission row's fixed name, icon and description and its changeable granted state,
 * state colour and last-entry flag. Each setter pushes the change to the bound
 * ShowPermissionButton by calling its update.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * State of a permission row: name, icon, description, whether the permission is granted and the
 * colour of that state. A shown button follows every change.
 */
public class ShowPermissionButtonModel {

    private final String name;
    private final Drawable icon;
    private final String description;
    private boolean lastEntry = false;
    private boolean onOff = false;
    /**
     * Stays 0 until setOnOffColor runs, which the button treats as no colour.
     */
    private int onOffColor;
    /**
     * Set and cleared by ShowPermissionButton.setModel; null while no row shows this model.
     */
    ShowPermissionButton view;

    public ShowPermissionButtonModel(String name, Drawable icon, String description) {
        this.name = name;
        this.icon = icon;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public boolean isLastEntry() {
        return lastEntry;
    }

    public void setLastEntry(boolean lastEntry) {
        this.lastEntry = lastEntry;
        notifyView();
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
        notifyView();
    }

    public int getOnOffColor() {
        return onOffColor;
    }

    public void setOnOffColor(int colorRes, Context context) {
        // The resource is turned into a colour value at once, so the context is not kept.
        this.onOffColor = ContextCompat.getColor(context, colorRes);
        notifyView();
    }

    /**
     * Each change redraws the whole row, not just the part that changed.
     */
    private void notifyView() {
        if (view != null) {
            view.update();
        }
    }
}
