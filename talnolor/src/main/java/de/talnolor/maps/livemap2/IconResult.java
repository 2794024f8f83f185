package de.talnolor.maps.livemap2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * The icon found for a train: a drawable resource, a drawable or a generated bitmap, and the hash
 * of what the icon was made from, so it is only made again when that changes.
 */
public class IconResult {
    public final int resId;
    public final int resourceId;
    public final Drawable drawable;
    public final Bitmap bitmap;
    public final int extra;

    public IconResult(int resId, Drawable drawable, Bitmap bitmap, int extra) {
        this.resId = resId;
        this.resourceId = resId;
        this.drawable = drawable;
        this.bitmap = bitmap;
        this.extra = extra;
    }
}
