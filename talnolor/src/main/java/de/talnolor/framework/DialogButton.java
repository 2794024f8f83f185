package de.talnolor.framework;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.talnolor.app.AppEnvironment;

/**
 * Button with a label, a kind and an order.
 */
public final class DialogButton {
    /**
     * Some predefined kinds.
     */
    public static int kindBack = 1;
    public static int kindCancel = 2;
    public static int kindAbort = 3;
    public static int kindOk = 4;
    public static int kindFive = 5;
    public static int kindSix = 6;
    public static int kindSeven = 7;
    public static int kindEight = 8;
    public static int kindMenuItem = 9;
    /**
     * Shown in the toolbar if there is room.
     */
    public static int kindAction = 10;
    /**
     * Like cancel: reported on back, never a menu entry.
     */
    public static int kindClose = 11;
    /**
     * Shown in the screen header instead of the options menu.
     */
    public static int kindHeader = 12;
    public static int kindOptions = 13;

    /**
     * The same kinds under the names other callers use.
     */
    public static final int KIND_ACTION = 10;
    public static final int TYPE_ACTION = 10;
    public static final int BACK = 1;

    public static String actionUpKey = "ACTION_UP";

    /**
     * Label of button.
     */
    private String label;

    /**
     * Kind of button.
     */
    private int kind;

    /**
     * Order of button.
     */
    private int order;

    /**
     * Image of the corresponding button
     */
    private MultiImageIcon image = null;

    /**
     * Image resource of the corresponding button
     */
    private int imageResId = 0;

    /**
     * This button is enabled or disabled.
     * Default: enabled
     */
    private boolean enabled = true;

    /**
     * Creates a button with the given label, kind and order.
     */
    public DialogButton(String label, int kind, int order) {
        this.label = label;
        this.kind = kind;
        this.order = order;
    }

    /**
     * Returns the button's label.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the button's label.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns the kind of the button.
     */
    public int getKind() {
        return kind;
    }

    /**
     * Returns the order weight of the button.
     */
    public int getOrder() {
        return order;
    }

    /**
     * Returns the hash of the button.
     */
    @Override
    public int hashCode() {
        return label.hashCode() + kind + order;
    }

    public Drawable createDrawable(AppEnvironment app) {
        Drawable drawable = null;

        try {
            if (image != null) {
                drawable = new BitmapDrawable(app.getContext().getResources(), image.getBitmap());
            } else if (imageResId != 0) {
                drawable = ContextCompat.getDrawable(app.getContext(), imageResId);
            }
        } catch (Exception e) {
            drawable = null;
        }

        return drawable;
    }

    public void setImage(MultiImageIcon image) {
        this.image = image;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public void setIcon(int imageResId) {
        setImageResId(imageResId);
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
