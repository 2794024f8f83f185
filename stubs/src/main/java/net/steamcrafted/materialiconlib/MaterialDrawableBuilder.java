// Stand-in for steamcrafted's MaterialDrawableBuilder (net.steamcrafted.materialiconlib): the icon font is not shipped; each icon is a plain solid placeholder shape.
package net.steamcrafted.materialiconlib;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class MaterialDrawableBuilder {

    /** The icons the apps name. */
    public enum IconValue {
        ACCOUNT,
        CLIPBOARD_CHECK,
        CLOUD_OUTLINE,
        CREDIT_CARD_MULTIPLE,
        FILE_OUTLINE,
        LOCK_OUTLINE,
        LOGIN,
        LOGOUT
    }

    /** Distinct colours, so that different icons are told apart. */
    private static final int[] COLORS = {
            0xFF1E88E5, 0xFF43A047, 0xFF00ACC1, 0xFF8E24AA, 0xFF6D4C41, 0xFFF4511E, 0xFF3949AB, 0xFFE53935
    };

    static Drawable placeholder(IconValue icon, int sizePx) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(COLORS[icon.ordinal() % COLORS.length]);
        shape.setSize(sizePx, sizePx);
        return shape;
    }
}
