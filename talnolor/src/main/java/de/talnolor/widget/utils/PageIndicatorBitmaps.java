/*
 * Draws filled circle bitmaps for page indicators, one in the page colour and one in the fill
 * colour. Both share one drawing routine and are sized by the indicator diameter dimension.
 */
package de.talnolor.widget.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;

public class PageIndicatorBitmaps {

    /**
     * Creates a page indicator bitmap.
     */
    public static Bitmap createPageIndicator(Context context) {
        return createIndicatorBitmap(context, R.color.haf_home_module_indicator_pagecolor);
    }

    /**
     * Creates a fill indicator bitmap.
     */
    public static Bitmap createFillIndicator(Context context) {
        return createIndicatorBitmap(context, R.color.haf_home_module_indicator_fillcolor);
    }

    /**
     * Creates a circle bitmap used for page indicators with the given color.
     */
    private static Bitmap createIndicatorBitmap(Context context, @ColorRes int colorId) {
        Resources resources = context.getResources();
        int diameter = resources.getDimensionPixelSize(R.dimen.haf_indicator_diameter);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, colorId));
        Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        // Pixels outside the circle stay transparent in the new ARGB_8888 bitmap. Centre and
        // radius use integer division, so with a diameter of 10 the circle has centre (5, 5) and
        // radius 5 and touches all four edges.
        new Canvas(bitmap).drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);
        return bitmap;
    }
}
