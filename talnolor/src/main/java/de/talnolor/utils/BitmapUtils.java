package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Message2;
import de.talnolor.data.NavigationTarget;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Utility class to handle bitmaps.
 */
public class BitmapUtils
{
    /**
     * Maps a full "haf_msg_" resource name to its drawable id. Only ids that resolved (non-zero)
     * are stored, so a name with no drawable is looked up again on every call.
     */
    private static final Map<String, Integer> identifierCache = new HashMap<>();

    /**
     * Converts a list of {@link Drawable} instances to a list of
     * {@link Bitmap} instances.
     */
    public static List<Bitmap> drawablesToBitmaps(List<Drawable> drawables)
    {
        // One bitmap per drawable, in the same order; each one comes from toBitmap.
        List<Bitmap> result = new ArrayList<>();
        for (Drawable d : drawables)
        {
            result.add(toBitmap(d));
        }
        return result;
    }

    /**
     * Converts a {@link Drawable} instance to a {@link Bitmap} instance.
     * <p>
     * It can handle all Drawable objects. A BitmapDrawable is simply converted
     * to its bitmap. In other cases it reads the intrinsic size of the source
     * drawable (mapping sizes of 0 or less to 1), creates a bitmap of that size
     * and draws the drawable on it.
     * </p>
     *
     * @param drawable which should be converted to a {@link Bitmap}.
     * @return bitmap
     */
    public static Bitmap toBitmap(Drawable drawable)
    {
        Bitmap bitmap = null;
        // A BitmapDrawable yields the bitmap it draws, not a new one, so callers must not recycle
        // it while the drawable is in use.
        if (drawable instanceof BitmapDrawable)
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        }
        else
        {
            // Handle other Drawable types here...
            int width = drawable.getIntrinsicWidth();
            // getIntrinsicWidth/Height return -1 for drawables without a size (e.g. a
            // ColorDrawable), and createBitmap throws for sizes of 0 or less, hence the clamp to
            // 1.
            width = width > 0 ? width : 1;
            int height = drawable.getIntrinsicHeight();
            height = height > 0 ? height : 1;

            bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The drawable is stretched to fill the whole bitmap. This also changes the drawable's
            // own bounds.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    /**
     * Return the icon for navigations.
     *
     * @param c          to be able to translate the given resource names into a resource
     *                   id.
     * @param navigation the navigation object for which the icon should be
     *                   returned.
     * @return the icon of the navigation object or null
     */
    public static Drawable getNavigationIcon(Context c, NavigationTarget navigation)
    {
        Drawable icon = null;
        // A name with no matching drawable gives id 0, and loading id 0 throws. The catch turns
        // that into a null icon.
        if (navigation.getIconName() != null)
        {
            try
            {
                String name = "haf_navigation_" + navigation.getIconName();
                Resources r = c.getResources();
                // Locale.ROOT keeps the lowercasing independent of the device locale (e.g. the
                // Turkish dotless i).
                int resId = r.getIdentifier(name.toLowerCase(Locale.ROOT), "drawable", c.getPackageName());
                icon = ContextCompat.getDrawable(c, resId);
            }
            catch (Throwable t)
            {
                // ignore, icon stays null
            }
        }
        return icon;
    }

    /**
     * Return the icon for a message.
     * <p>
     * The identifier for each icon starts with 'haf_msg_'.
     *
     * @param c       to be able to translate the given resource names into a resource id.
     * @param message the message object for which the icon should be returned.
     * @return the icon of the message or if no icon is available
     * the icon for a informal message.
     */
    public static Drawable getMessageIcon(Context c, Message2 message)
    {
        // A null or empty icon name resolves to "haf_msg_unknown".
        String addValue = "unknown";
        try
        {
            String type = message.getIconName();
            if (type != null && type.length() > 0)
            {
                addValue = type;
            }

            String name = "haf_msg_" + addValue.toLowerCase(Locale.ROOT);
            Integer id = identifierCache.get(name);
            if (id == null)
            {
                Resources r = c.getResources();
                id = r.getIdentifier(name, "drawable", c.getPackageName());
                // Id 0 means not found and is not cached.
                if (id != 0)
                {
                    identifierCache.put(name, id);
                }
            }

            if (id != 0)
            {
                return resolveThemeDrawable(c, id);
            }
        }
        catch (Throwable t)
        {
            // ignore, fallback to "haf_msg_unknown"
        }
        // This is outside the try, so a failure to load the unknown icon reaches the caller.
        return resolveThemeDrawable(c, R.drawable.haf_msg_unknown);
    }

    /**
     * return a drawable for a change rating icon
     *
     * @param applicationContext the context
     * @param rating             the change rating for which the icon should be returned.
     * @return the icon of the change rating object
     */
    public static Drawable getChangeRatingIcon(Context applicationContext, TalnolorDataTypes.ChangeRating rating)
    {
        Drawable result;

        // Both a null rating and any constant not listed below map to the "noinfo" icon.
        if (rating == null)
        {
            result = resolveThemeDrawable(applicationContext, R.drawable.haf_sot_change_noinfo);
        }
        else
        {
            //CHECKSTYLE.OFF: Indentation
            switch (rating)
            {
                case GUARANTEED:
                    result = resolveThemeDrawable(applicationContext, R.drawable.haf_sot_change_guaranteed);
                    break;

                case REACHABLE:
                    result = resolveThemeDrawable(applicationContext, R.drawable.haf_sot_change_reachable);
                    break;

                case UNLIKELY:
                    result = resolveThemeDrawable(applicationContext, R.drawable.haf_sot_change_unlikely);
                    break;

                case IMPOSSIBLE:
                    result = resolveThemeDrawable(applicationContext, R.drawable.haf_sot_change_impossible);
                    break;

                default:
                    result = resolveThemeDrawable(applicationContext, R.drawable.haf_sot_change_noinfo);
                    break;
            }
            //CHECKSTYLE.ON: Indentation
        }

        return result;
    }

    /**
     * Change a color to a 'pastel'-like color by changing its saturation and value by huge amounts.
     * Keeps the hue; the alpha is set to 127.
     *
     * @param argbColor a color as integer in argb format
     * @return the 'pastel'-like color in argb format
     */
    public static int toPastelColor(int argbColor)
    {
        // Hue is kept and the input alpha is ignored. Example: pure red, HSV (0°, 1, 1), becomes
        // (0°, 0.1, 0.9) with alpha 127, a translucent near-grey pink. A grey input keeps
        // saturation 0.
        float[] hsv = new float[3];
        Color.colorToHSV(argbColor, hsv);

        // saturation is capped at 0.1
        hsv[1] = Math.min(0.1f, hsv[1]);

        // value is always 0.9
        hsv[2] = 0.9f;
        return Color.HSVToColor(127, hsv);
    }

    /**
     * Decode a bitmap while scaling it down.
     *
     * @param context       the context
     * @param resId         the id of the bitmap drawable
     * @param pixelsMinSize the min size the bitmap should have
     * @return the bitmap created from the given drawable
     */
    public static Bitmap decodeScaledResource(Context context, int resId, int pixelsMinSize)
    {
        Bitmap result;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // check and scale down images before loading to include them scaled down
        opts.inJustDecodeBounds = true;
        // The target density defaults to the display density, so using the same value as the
        // source density means no density scaling in this pass. outWidth is then the stored pixel
        // width, matching the second pass where inScaled is false.
        opts.inDensity = context.getResources().getDisplayMetrics().densityDpi;
        BitmapFactory.decodeResource(context.getResources(), resId, opts);

        // get the source width
        int width = opts.outWidth;

        // scale down
        int inSampleSize = 1;
        int minSize = pixelsMinSize;
        // Halves while the half still exceeds minSize, so the decoded width stays above minSize
        // when the source is larger. Example: width 1000, min 200 gives 500 (size 2), then 250
        // (size 4); 125 would be too small, so the result is 4. An unreadable resource (outWidth
        // -1) keeps 1.
        while (width / 2 > minSize)
        {
            width /= 2;
            inSampleSize *= 2;
        }

        opts.inJustDecodeBounds = false;
        opts.inDither = false;
        // this does the actual reduction of the size
        opts.inSampleSize = inSampleSize;
        // no density scaling while decoding
        opts.inScaled = false;
        opts.inPreferredConfig = Config.ARGB_8888;

        // Null if the resource can't be decoded; scaleBitmap then returns null.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, opts);
        try
        {
            result = scaleBitmap(context, bitmap, pixelsMinSize);
        }
        finally
        {
            // scaleBitmap always returns a bitmap distinct from its input, so recycling the
            // intermediate decode here is allowed.
            if (bitmap != null)
            {
                bitmap.recycle();
            }
        }
        return result;
    }

    /**
     * Scales a given drawable to the given width and returns the scaled bitmap.
     *
     * @param context       the context
     * @param drawable      the drawable to be scaled.
     * @param pixelsMinSize the min size the bitmap should have
     * @return the scaled bitmap created from the given drawable
     */
    public static Bitmap scaleDrawable(@NonNull Context context, Drawable drawable, int pixelsMinSize)
    {
        return scaleBitmap(context, toBitmap(drawable), pixelsMinSize);
    }

    /**
     * Scales a given bitmap to the given width and returns a mutable scaled bitmap.
     *
     * @param context       the context
     * @param bitmap        the bitmap to be scaled.
     * @param pixelsMinSize the min size the bitmap should have
     * @return the scaled bitmap or null if the given bitmap is null
     */
    public static Bitmap scaleBitmap(@NonNull Context context, Bitmap bitmap, int pixelsMinSize)
    {
        Bitmap result = null;

        // get the source width
        if (bitmap != null)
        {
            // Only the width sets the factor; the height follows at the same ratio. Example:
            // 250x100 with pixelsMinSize 200 gives factor 0.8 and a 200x80 result.
            float factor = (float) pixelsMinSize / bitmap.getWidth();

            Matrix matrix = new Matrix();
            matrix.postScale(factor, factor);

            // filter true smooths the scaled pixels.
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            // createBitmap can return the immutable source itself when nothing changes (factor
            // exactly 1). The copy then gives a separate mutable bitmap, which
            // decodeScaledResource relies on before recycling its source.
            if (!result.isMutable())
            {
                result = result.copy(result.getConfig(), true);
            }
        }
        return result;
    }

    /**
     * Resolves a given theme attribute to a drawable.
     *
     * @param context     the context.
     * @param resourceInt the theme attribute to be resolved.
     * @return the drawable
     */
    private static Drawable resolveThemeDrawable(Context context, int resourceInt)
    {
        TypedValue typedValue = new TypedValue();
        // resolveRefs true follows reference chains, so an id that aliases another drawable yields
        // the final resourceId.
        context.getResources().getValue(resourceInt, typedValue, true);
        return ContextCompat.getDrawable(context, typedValue.resourceId);
    }

    /**
     * Creates a circular Image out of a given image. Used for contact images.
     * <p>
     * Without an image, a circle with the given initial letters is drawn instead.
     * </p>
     * <p>
     * If the mask is null or both bitmap and initials are missing, the given bitmap
     * is returned unchanged.
     * </p>
     *
     * @param context     the Context of the Activity.
     * @param bitmap      the bitmap where the circular Image shall be created of.
     * @param maskBitmap  the mask bitmap to apply
     * @param initials    the initial letters for which to create the image or {@code null}.
     * @return the circular bitmap
     */
    public static Bitmap createCircularImage(Context context, @Nullable Bitmap bitmap, Bitmap maskBitmap, String initials)
    {
        if (maskBitmap == null || (bitmap == null && TextUtils.isEmpty(initials)))
        {
            // return unchanged bitmap
            return bitmap;
        }

        // Holds the side of the largest square that fits, which the drawn circle spans. Example:
        // 300x200 gives 200.
        int circleRadiusInPx;
        if (bitmap != null)
        {
            // Max size of a square within a bitmap is the smaller side of it.
            circleRadiusInPx = Math.min(bitmap.getWidth(), bitmap.getHeight());
        }
        else
        {
            circleRadiusInPx = Math.min(maskBitmap.getWidth(), maskBitmap.getHeight());
        }

        // The output always has the mask's size, whatever the input size.
        Bitmap modifiedBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Config.ARGB_8888);
        Canvas c = new Canvas(modifiedBitmap);

        if (bitmap != null)
        {
            // Copies bitmap with the size of the maskBitmap into the new modifiedBitmap
            Rect src = new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());

            // Cut into a square
            int top = (int) ((bitmap.getHeight() - circleRadiusInPx) / 2.0 + 0.5);
            // Centres the square in the image. Example: 300x200 with side 200 gives left 50, top
            // 0, so the square is (50,0)-(250,200).
            int left = (int) ((bitmap.getWidth() - circleRadiusInPx) / 2.0 + 0.5);
            Rect dest = new Rect(left, top, left + circleRadiusInPx, top + circleRadiusInPx);

            // Make image oblate if squared image should fit into a non-squared mask
            c.drawBitmap(bitmap, dest, src, null);

            // Applies the mask to bitmap by creating the circular image.
            Paint masked = new Paint(Paint.ANTI_ALIAS_FLAG);
            // With DST_IN only the mask's alpha matters; the colour channels of this paint have no
            // effect on a bitmap draw.
            masked.setColor(0xFFFF0000);
            masked.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            c.drawBitmap(maskBitmap, 0, 0, masked);
        }
        else
        {
            // Integer division before the float conversion: side 101 gives 50. The circle sits in
            // the top-left square of the mask.
            float xCircle = circleRadiusInPx / 2;
            float yCircle = circleRadiusInPx / 2;
            float radius = circleRadiusInPx / 2;
            Paint paint = new Paint();

            // draw circle
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF999999);
            c.drawCircle(xCircle, yCircle, radius, paint);

            // draw ring
            Resources r = context.getResources();
            float strokeWidth = r.getDimensionPixelSize(R.dimen.haf_takemethere_initials_border_width);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(ContextCompat.getColor(context, R.color.haf_primary));
            // Shrinking the radius by half the stroke keeps the ring inside the filled circle's
            // edge.
            c.drawCircle(xCircle, yCircle, radius - strokeWidth / 2, paint);

            // Draw initials text on the bitmap.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(circleRadiusInPx / 2);
            Rect textBound = new Rect();
            paint.getTextBounds(initials, 0, initials.length(), textBound);
            // Centres the text bounds horizontally. It places the baseline half the text height
            // below the middle so the glyphs sit vertically centred.
            c.drawText(initials, (circleRadiusInPx - textBound.width()) / 2,
                    (circleRadiusInPx + textBound.height()) / 2, paint);
        }
        // The input bitmap is neither changed nor recycled; a new bitmap is always returned here.
        bitmap = modifiedBitmap;
        return bitmap;
    }

    /**
     * Calculates the inSampleSize used by BitmapFactory to down-sample a bitmap
     * to fit a certain width and a certain height.
     * <p>
     * If the original image size is smaller than the requested image size the
     * return value will be 1 otherwise it always will be a power of 2.
     * </p>
     *
     * @param options  the BitmapFactory options chosen for the inital decoding process
     * @param reqWidth the required width for the output bitmap
     * @param reqHeight the required height for the output bitmap
     * @return the approximated scaling factor
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Example: 4000x3000 with request 1000x1000 has halves 2000x1500. Size 2 still keeps 1000
        // and 750 against the request? No: 750 < 1000 stops the loop, so the result is 2 and the
        // decoded image is 2000x1500, never below the request.
        if (height > reqHeight || width > reqWidth)
        {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth)
            {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Converts an Drawable datatype to byte[] for saving the image somewhere.
     *
     * @param drawable to be converted
     *
     * @return byte array of the drawable or null if the drawable was no BitmapDrawable
     */
    @Nullable
    public static byte[] toPngBytes(Drawable drawable)
    {
        byte[] result = null;
        if (drawable instanceof BitmapDrawable)
        {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bitmap = bd.getBitmap();

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            result = os.toByteArray();
        }
        return result;
    }
}
