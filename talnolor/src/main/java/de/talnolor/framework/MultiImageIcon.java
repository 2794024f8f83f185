/*
 * Cuts one icon out of a horizontal strip image held as a drawable, scales it to the screen
 * density and returns it, with a broken-file image as fallback. The constructor loads the strip,
 * finds the icon index by key in a raw properties file of the same name, then crops. Decoded
 * strips, properties and cropped icons are kept in static Hashtables shared by all instances, so
 * repeated requests reuse them.
 */
package de.talnolor.framework;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import de.talnolor.android.R;
import de.talnolor.utils.AppHelper;

import java.util.Hashtable;

public final class MultiImageIcon {

    private Bitmap bitmap;
    private boolean usingFallback;
    private static Hashtable propertiesCache = null;
    private static Hashtable drawableCache = null;
    private static Hashtable iconCache = null;
    private int iconWidth, iconHeight;
    /**
     * Set from the display metrics on each loadBitmap call and used when scaling cropped icons.
     */
    private static int screenDensity = 0;

    public MultiImageIcon(Context appContext, String img) {
        // Offset -1 with no key takes icon 0 at the full strip width, so the whole image is used.
        this(appContext, img, null, -1, false);
    }

    public MultiImageIcon(Context appContext, String img, String keyIdentifier) {
        this(appContext, img, keyIdentifier, 0, false);
    }

    public MultiImageIcon(Context appContext, String imgName, String keyIdentifier, boolean loadSmallIcons) {
        this(appContext, imgName, keyIdentifier, 0, loadSmallIcons);
    }

    public MultiImageIcon(Context appContext, String imgName, String keyIdentifier, int offset, boolean loadSmallIcons) {
        int imgOff = 0;
        this.iconWidth = 0;
        this.iconHeight = 0;
        // loadBitmap runs first because it also creates propertiesCache, which the next line
        // reads.
        Bitmap img = loadBitmap(appContext, imgName, loadSmallIcons);

        Hashtable properties = (Hashtable) propertiesCache.get(imgName);
        if (properties == null) {
            properties = AppHelper.loadRawProperties(appContext, imgName);
            if (properties != null) {
                propertiesCache.put(imgName, properties);
            }
        }
        if (keyIdentifier != null) {
            try {
                // If the properties file is missing, properties is null and this get throws. A
                // missing key or a non-numeric value also throws. In each case the catch logs the
                // problem and uses the fallback.
                imgOff = Integer.parseInt((String) properties.get(keyIdentifier));
            } catch (Exception mue) {
                if (properties == null) {
                    Log.i("MultiImage", imgName + ".properties not found", mue);
                } else {
                    Log.i("MultiImage", "key " + keyIdentifier + " in " + imgName + ".properties not found", mue);
                }
                bitmap = getFallbackBitmap(appContext);
                return;
            }
        }
        bitmap = cropIcon(appContext, imgName, keyIdentifier, img, imgOff, offset, loadSmallIcons);
    }

    private Bitmap cropIcon(Context appContext, String imgName, String keyIdentifier, Bitmap img, int imgOff,
            int offset, boolean loadSmallIcons) {
        // Slice width: -1 gives the full width, 0 gives square icons as wide as the strip is high,
        // and a positive offset splits the width into that many slices.
        int x = offset == -1 ? img.getWidth() : img.getHeight();
        x = offset > 0 ? img.getWidth() / offset : x;
        // For a 96x32 strip with offset 0 the slice width is 32. Index 2 ends at 96 and fits;
        // index 3 would end at 128 and falls back.
        if ((imgOff + 1) * x > img.getWidth()) {
            if (keyIdentifier == null) {
                Log.i("MultiImage", keyIdentifier + ", icon nr " + imgOff + " not found", new Exception());
            } else {
                Log.i("MultiImage", keyIdentifier + "," + keyIdentifier + ", icon nr " + imgOff + " not found",
                        new Exception());
            }
            return getFallbackBitmap(appContext);
        }
        if (iconCache == null) {
            iconCache = new Hashtable();
        }
        // The cache key joins name, index and the small flag, such as icons2false.
        Bitmap bmp = getCachedIcon(imgName + imgOff + loadSmallIcons);
        if (bmp == null) {
            bmp = Bitmap.createBitmap(img, x * imgOff, 0, x, img.getHeight());
            // getScaledWidth converts from the bitmap's density to screenDensity. Setting density
            // 0 afterwards marks the bitmap as having none, so drawing does not rescale it again.
            bmp = Bitmap.createScaledBitmap(bmp, bmp.getScaledWidth(screenDensity), bmp.getScaledHeight(screenDensity),
                    true);
            bmp.setDensity(0);
            cacheIcon(imgName + imgOff + loadSmallIcons, bmp);
        }
        return bmp;
    }

    private static Bitmap getCachedIcon(String key) {
        return iconCache == null ? null : (Bitmap) iconCache.get(key);
    }

    private static void cacheIcon(String key, Bitmap bmp) {
        if (iconCache == null) {
            iconCache = new Hashtable();
        }
        iconCache.put(key, bmp);
    }

    private void updateDensity(Context appContext) {
        screenDensity = appContext.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
    }

    private Bitmap loadBitmap(Context appContext, String imgName, boolean loadSmallIcons) {
        updateDensity(appContext);
        // Small variants are looked up as a separate drawable with the _small suffix and cached
        // under that name.
        imgName = loadSmallIcons ? imgName + "_small" : imgName;
        if (propertiesCache == null) {
            propertiesCache = new Hashtable();
        }
        if (drawableCache == null) {
            drawableCache = new Hashtable();
        }
        Bitmap result = (Bitmap) drawableCache.get(imgName);
        if (result == null) {
            result = loadDrawable(appContext, imgName);
            if (result == null) {
                // A strip that fails to load is not cached, so it is retried on the next request.
                result = getFallbackBitmap(appContext);
            } else {
                drawableCache.put(imgName, result);
            }
        }
        return result;
    }

    public static Bitmap loadDrawable(Context appContext, String imgName) {
        Bitmap bmp = null;
        Resources res = appContext.getApplicationContext().getResources();
        // getIdentifier returns 0 for an unknown name, and in that case null is returned.
        int rid = res.getIdentifier(imgName, "drawable", appContext.getPackageName());
        if (rid != 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inScaled false keeps the decoded pixels unscaled; scaling happens once, in
                // cropIcon.
                options.inScaled = false;
                bmp = BitmapFactory.decodeResource(res, rid, options);
            } catch (Exception ex) {
                Log.i("imagename", imgName + " not found", ex);
            }
        }
        return bmp;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getIconWidth() {
        return this.iconWidth;
    }

    public int getIconHeight() {
        return this.iconHeight;
    }

    public final Bitmap getFallbackBitmap(Context appContext) {
        usingFallback = true;
        // The fallback is cached in iconCache under its resource id as text, and the call also
        // flags this instance as using the fallback.
        Bitmap bmp = getCachedIcon(String.valueOf(R.drawable.haf_file_broken));
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.haf_file_broken);
            cacheIcon(String.valueOf(R.drawable.haf_file_broken), bmp);
        }
        return bmp;
    }

    public boolean isFallback() {
        return usingFallback;
    }

    public boolean isEmpty() {
        return bitmap == null;
    }
}
