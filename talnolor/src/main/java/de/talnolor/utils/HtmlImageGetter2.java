package de.talnolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * HtmlImageGetter als Klasse
 * 
 */
final class HtmlImageGetter2 implements Html.ImageGetter {

    /** Application context */
    final Context context;

    HtmlImageGetter2(Context context) {
        this.context = context;
    }

    /**
     * Provides the Drawable loaded for the given source
     *
     * @param source the source identifying the image
     * @return The Drawable to be drawn in the text
     */
    @Override
    public Drawable getDrawable(String source) {
        Drawable d = new ImageLoader(context, source).loadDrawable();
        // Html needs bounds set before drawing, so the image is shown at its intrinsic size. The
        // loader result is used directly and must not be null.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }

}
