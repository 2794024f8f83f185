package de.talnolor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

/**
 * Builds an icon from the image data of a location, a Base64 encoded image.
 */
class IconBuilder {

    private final Context context;
    private final String iconData;

    IconBuilder(Context context, String iconData) {
        this.context = context;
        this.iconData = iconData;
    }

    /**
     * The image, or null when the data is no readable image.
     */
    Drawable getDrawable() {
        try {
            byte[] bytes = Base64.decode(iconData, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
