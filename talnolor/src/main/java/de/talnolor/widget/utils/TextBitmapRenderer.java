/*
 * Renders text as a signet-styled bitmap: SignetTextRenderer measures the text to size the bitmap,
 * then draws the style's background and the text across the full bounds.
 */
package de.talnolor.widget.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import de.talnolor.ui.signet.SignetStyle;
import de.talnolor.ui.signet.SignetTextRenderer;

public class TextBitmapRenderer {
    public static Bitmap renderTextBitmap(SignetStyle signetStyle, CharSequence url) {
        SignetTextRenderer r = new SignetTextRenderer(signetStyle);
        // Measured sizes are rounded to whole pixels, so a width of 12.4 becomes 12 and 12.6
        // becomes 13.
        int desiredWidth = Math.round(r.measureWidth(url));
        int desiredHeight = Math.round(r.getHeight());

        RectF bounds = new RectF(0, 0, desiredWidth, desiredHeight);
        Bitmap bitmap = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        r.drawBackground(canvas, signetStyle, bounds);
        r.drawText(canvas, url, signetStyle, bounds);
        return bitmap;
    }
}
