package de.talnolor.ui.signet;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Small badge drawn at the corner of a signet: either an icon in a colour (e.g. a line status), or
 * a dot of a background colour with a ring of a foreground colour (a highlight).
 */
public class SignetIcon {

    public int width;
    public int height;
    final Drawable drawable;
    final int backgroundColor;
    final int foregroundColor;

    /**
     * An icon drawable given by name, tinted in the colour (0 keeps its own colours).
     */
    public SignetIcon(Context context, String iconName, int color) {
        Drawable icon = null;
        if (iconName != null) {
            int resId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
            if (resId != 0) {
                icon = ContextCompat.getDrawable(context, resId);
            }
        }
        if (icon != null) {
            icon = icon.mutate();
            if (color != 0) {
                icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
        this.drawable = icon;
        this.backgroundColor = color;
        this.foregroundColor = 0;
        int size = (int) (12 * context.getResources().getDisplayMetrics().density);
        this.width = size;
        this.height = size;
    }

    /**
     * A dot of the background colour with a ring of the foreground colour.
     */
    public SignetIcon(Context context, Integer backgroundColor, Integer foregroundColor) {
        this.drawable = null;
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
        int size = (int) (10 * context.getResources().getDisplayMetrics().density);
        this.width = size;
        this.height = size;
    }
}
