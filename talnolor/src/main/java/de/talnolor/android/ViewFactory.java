package de.talnolor.android;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Creates the plain views that screens build in code.
 */
public class ViewFactory {

    /**
     * An indeterminate progress spinner.
     */
    public static ProgressBar create(Context context) {
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        return bar;
    }

    /**
     * An indeterminate progress bar in the given style attribute.
     */
    public static ProgressBar create(Context context, int styleAttr) {
        ProgressBar bar = new ProgressBar(context, null, styleAttr);
        bar.setIndeterminate(true);
        return bar;
    }

    /**
     * A text view; align holds "L", "C" or "R" for the horizontal alignment, null aligns left.
     */
    public static TextView create(Context context, CharSequence text, String align, boolean singleLine) {
        TextView view = new TextView(context);
        if (text != null) {
            view.setText(text);
        }
        view.setGravity(gravityFor(align) | Gravity.CENTER_VERTICAL);
        view.setSingleLine(singleLine);
        return view;
    }

    /**
     * A text view with colour, size in sp and typeface style (style and textStyle are combined).
     */
    public static TextView createTextView(Context context, CharSequence text, String align, boolean singleLine,
                                          int color, int style, int size, int textStyle) {
        TextView view = create(context, text, align, singleLine);
        view.setTextColor(color);
        if (size > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        view.setTypeface(Typeface.defaultFromStyle(typefaceStyle(style) | typefaceStyle(textStyle)));
        return view;
    }

    /**
     * Only the typeface styles NORMAL to BOLD_ITALIC count; other values mean NORMAL.
     */
    private static int typefaceStyle(int style) {
        return style >= Typeface.NORMAL && style <= Typeface.BOLD_ITALIC ? style : Typeface.NORMAL;
    }

    private static int gravityFor(String align) {
        if (align != null && align.contains("R")) {
            return Gravity.RIGHT;
        } else if (align != null && align.contains("C")) {
            return Gravity.CENTER_HORIZONTAL;
        }
        return Gravity.LEFT;
    }
}
