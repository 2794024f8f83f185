/*
 * Turns an img source string from HTML into a drawable by building a MultiImageIcon from it, and
 * gives null when that icon is empty.
 */
package de.talnolor.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import de.talnolor.framework.MultiImageIcon;

public class HtmlImageGetter implements Html.ImageGetter
{

    private Context context;

    public HtmlImageGetter(Context context)
    {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source)
    {
        Drawable drawable = null;
        MultiImageIcon icon = new MultiImageIcon(context, source);
        if (!icon.isEmpty())
        {
            drawable = new BitmapDrawable(context.getResources(), icon.getBitmap());
            // The bounds must be set here, since text layout uses them to size and place the
            // inline image.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
