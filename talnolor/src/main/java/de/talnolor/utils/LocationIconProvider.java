/*
 * Chooses the icon for a location, either for plain display or as a map marker. resolveDrawable
 * first tries a drawable named after the location's icon name, then an icon built from its icon
 * data, and then a fixed icon by location type. For station types, app config may switch to
 * product-class icons drawn inside a circle. Circle and mini icons are rendered onto bitmaps and
 * kept in a static cache that all instances share. The bitmap getters only convert the chosen
 * drawable with BitmapUtils.toBitmap.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.Location2;

import java.util.Hashtable;

public class LocationIconProvider
{
    private final Context context;
    private final Location2 location;
    /**
     * Created lazily by getCircleIcon or getMiniIcon, shared by every instance and never cleared.
     * Cached drawables are handed out as the same objects, so changing one, such as its bounds,
     * affects every other user of that entry.
     */
    private static Hashtable<String, Drawable> iconCache;

    /**
     * Creates a new LocationIconProvider.
     *
     * @param context  an android context
     * @param location the target location to provide an icon for
     */
    public LocationIconProvider(Context context, Location2 location)
    {
        this.context = context;
        this.location = location;
    }

    /**
     * Returns the icon drawable to be displayed as marker icon for
     * the provided location.
     */
    public Drawable getDrawable()
    {
        // Outside a map the zoom is not used, so 0 is passed only to fill the parameter.
        return resolveDrawable(false, 0);
    }

    /**
     * Returns the icon drawable to be displayed as map marker icon
     * for the provided location.
     *
     * @param mapZoom the requested zoom of the map
     */
    public Drawable getMapDrawable(float mapZoom)
    {
        return resolveDrawable(true, mapZoom);
    }

    /**
     * Returns the icon bitmap to be displayed as marker icon for
     * the provided location.
     */
    public Bitmap getBitmap()
    {
        Drawable drawable = getDrawable();
        return BitmapUtils.toBitmap(drawable);
    }

    /**
     * Returns the icon bitmap to be displayed as map marker icon
     * for the provided location.
     */
    public Bitmap getMapBitmap(float mapZoom)
    {
        Drawable drawable = getMapDrawable(mapZoom);
        return BitmapUtils.toBitmap(drawable);
    }

    /**
     * Resolves the matching icon.
     *
     * @param mapContext whether the requested drawable is for display in
     *                   a map view
     * @return a drawable containing the icon to display
     */
    private Drawable resolveDrawable(boolean mapContext, float mapZoom)
    {
        Resources r = context.getResources();
        // An icon found by name takes precedence over both the icon data and the type.
        Drawable icon = getLocationDrawable(mapContext);
        if (icon == null)
        {
            if (location.getIconData() != null && !location.getIconData().isEmpty())
            {
                icon = new IconBuilder(context, location.getIconData()).getDrawable();
            }
            else
            {
                // The fallback is chosen by the numeric location type, and any type not listed
                // gets haf_ic_clear.
                switch (location.getType())
                {
                    case 1:
                        icon = getStationDrawable(mapContext, mapZoom);
                        break;

                    // getPoiDrawable ignores mapContext, so type 102 shows the same indoor POI
                    // icon on maps and elsewhere.
                    case 102:
                        icon = getPoiDrawable(mapContext);
                        break;

                    case 3:
                        icon = ContextCompat.getDrawable(context, R.drawable.haf_loc_poi);
                        break;

                    case 2:
                    case 101:
                        icon = ContextCompat.getDrawable(context, R.drawable.haf_loc_adress);
                        break;

                    case 105:
                        icon = ContextCompat.getDrawable(context, R.drawable.haf_map_map_inactive);
                        break;

                    case 96:
                        icon = ContextCompat.getDrawable(context, R.drawable.haf_ic_nearby);
                        break;

                    case LocationUtil.TYPE_CURRENT_POSITION:
                        icon = ContextCompat.getDrawable(context, R.drawable.haf_ic_currpos);
                        break;

                    case 97:
                        icon = ContextCompat.getDrawable(context, R.drawable.haf_ic_mytrain);
                        break;

                    default:
                        icon = ContextCompat.getDrawable(context, R.drawable.haf_ic_clear);
                }
            }
        }
        return icon;
    }

    private Drawable getLocationDrawable(boolean mapContext)
    {
        Drawable icon = null;
        if (location.getIconName() != null)
        {
            String baseName = "haf_";
            if (mapContext)
            {
                baseName = "haf_map_";
            }

            // The resource name is "haf_loc_<iconName>" or "haf_map_loc_<iconName>" and is not
            // lower-cased. getIdentifier returns 0 when no such drawable exists, which leaves icon
            // null so resolveDrawable moves on to its fallbacks.
            int iconId = context.getResources().getIdentifier(baseName + "loc_" + location.getIconName(), "drawable", context.getPackageName());
            if (iconId != 0)
            {
                icon = ContextCompat.getDrawable(context, iconId);
            }
        }
        return icon;
    }

    private Drawable getStationDrawable(boolean mapContext, float mapZoom)
    {
        // Because && binds tighter than ||, this reads (map and "MAPONLY") or "ALLWAYS" or (not
        // map and "NOMAP"). Each value is compared exactly as spelled, and any other value gives
        // the plain halt icon.
        if (mapContext && "MAPONLY".equals(AppConfig.getInstance().getString("USE_PRODUCT_CLASS_AS_STATION_ICON"))
            || "ALLWAYS".equals(AppConfig.getInstance().getString("USE_PRODUCT_CLASS_AS_STATION_ICON"))
            || (!mapContext && "NOMAP".equals(AppConfig.getInstance().getString("USE_PRODUCT_CLASS_AS_STATION_ICON"))))
        {
            return getStationCircleDrawable(mapContext, mapZoom);
        }
        else
        {
            if (mapContext)
            {
                return ContextCompat.getDrawable(context, R.drawable.haf_map_halt);
            }
            else
            {
                return ContextCompat.getDrawable(context, R.drawable.haf_loc_halt);
            }
        }
    }

    private Drawable getPoiDrawable(boolean mapContext)
    {
        return ContextCompat.getDrawable(context, R.drawable.haf_map_poi_indoor);
    }

    /**
     * Prepares the circular background icon for a station according to the
     * corresponding product class.
     *
     * @param mapContext whether the icon is for display in a map view
     * @param mapZoom    the requested zoom of the map
     * @return the station icon
     */
    private Drawable getStationCircleDrawable(boolean mapContext, float mapZoom)
    {
        ProductIcons allIconsForLocation;
        // The icon name wins over the product class. A product class of 0 with no icon name falls
        // back to the default halt icon without any circle.
        if (!TextUtils.isEmpty(location.getIconName()))
        {
            allIconsForLocation = new ProductIcons(context, location.getIconName());
        }
        else if (location.getProductClass() != 0)
        {
            allIconsForLocation = ProductIcons.fromProductClass(context, location.getProductClass());
        }
        else
        {
            // return default icon
            return ContextCompat.getDrawable(context, R.drawable.haf_loc_halt);
        }

        Drawable result;
        // On maps, a zoom of 14 or more gives the product's full map drawable and lower zoom gives
        // a small plain circle with no pictogram. Because !(mapZoom >= 14) is also true for NaN, a
        // NaN zoom takes the mini icon branch.
        if (mapContext && mapZoom >= 14)
        {
            result = allIconsForLocation.getMapDrawable();
        }
        else if (mapContext && !(mapZoom >= 14))
        {
            result = getMiniIcon(0xff000C2A, allIconsForLocation.getBackgroundColor());
        }
        else
        {
            // Small or normal pictograms are chosen by separate config flags for map and non-map
            // use, each defaulting to false.
            boolean small = mapContext ? AppConfig.getInstance().getBoolean("USE_SMALL_STATION_ICONS_MAP", false) : AppConfig.getInstance().getBoolean("USE_SMALL_STATION_ICONS", false);
            // When the product icons have no pictogram, the halt icon is put in the circle
            // instead.
            int icon = allIconsForLocation.hasIcon() ? (small ? allIconsForLocation.getSmallIconResId() : allIconsForLocation.getIconResId())
                : R.drawable.haf_loc_halt;

            result = getCircleIcon(icon, 0xff000C2A, 0xffeeeeee);
        }
        return result;
    }

    private Drawable getCircleIcon(int iconRes, int aroundColor, int backgroundColor)
    {
        Resources r = context.getResources();
        Drawable icon = ContextCompat.getDrawable(context, iconRes);
        // The circle is drawn only when the icon type config is "CIRCLE"; otherwise the raw
        // pictogram is returned and nothing is cached.
        if ("CIRCLE".equals(AppConfig.getInstance().getString("USE_PRODUCT_CLASS_STATION_ICON_TYPE")))
        {
            // The key joins the resource id and both colors as decimal ints, so one cached
            // drawable serves every location that shares the same pictogram and colors.
            String key = iconRes + "," + aroundColor + "," + backgroundColor;
            if (iconCache == null)
            {
                iconCache = new Hashtable<>();
            }
            if (iconCache.containsKey(key))
            {
                icon = iconCache.get(key);
            }
            else
            {
                // The minimum size is treated as the icon size. For a 24x24 icon, the bitmap is
                // 48x48 and the icon is drawn at 12..36. The circle radius is (int)(48*.35) = 16.
                // Scaling down to 24x24 then leaves a 12 px pictogram inside a circle of radius 8.
                int width = icon.getMinimumWidth();
                int height = icon.getMinimumHeight();

                Bitmap bitmap = drawCircleBitmap(r, width * 2, height * 2, 2f, aroundColor, backgroundColor);

                int inset_x = (bitmap.getWidth() - width) / 2;
                int inset_y = (bitmap.getHeight() - height) / 2;

                icon.setBounds(inset_x, inset_y, inset_x + width, inset_y + height);

                Canvas canvas_bm = new Canvas(bitmap);

                icon.draw(canvas_bm);

                // Scaling uses filter=false, so the result is sampled from nearest pixels rather
                // than smoothed.
                icon = new BitmapDrawable(r, Bitmap.createScaledBitmap(bitmap, width, height, false));
                iconCache.put(key, icon);
            }
        }

        return icon;
    }

    private Drawable getMiniIcon(int aroundColor, int backgroundColor)
    {
        // The "mini_" prefix keeps these keys apart from circle keys, which start with a resource
        // id.
        String key = "mini_" + aroundColor + "," + backgroundColor;
        if (iconCache == null)
        {
            iconCache = new Hashtable<>();
        }
        if (iconCache.containsKey(key))
        {
            return iconCache.get(key);
        }
        else
        {
            Resources r = context.getResources();
            Drawable halt_icon = ContextCompat.getDrawable(context, R.drawable.haf_loc_halt);
            // The mini circle is a third of the halt icon's minimum size, with a stroke of 1
            // density unit.
            Bitmap bitmap = drawCircleBitmap(r, halt_icon.getMinimumWidth() / 3, halt_icon.getMinimumHeight() / 3, 1f,
                aroundColor, backgroundColor);
            Drawable icon = new BitmapDrawable(r, bitmap);
            iconCache.put(key, icon);
            return icon;
        }
    }

    /**
     * Draws a filled circle and then its outline at the same center and radius, with the radius
     * fixed at 35% of the width. strokeWidth is in density units, so 2f on a density-2 screen
     * becomes 4 px. Half of the stroke lies outside the radius, so the outline reaches 0.35*width
     * plus half the stroke from the center.
     */
    private static Bitmap drawCircleBitmap(Resources r, int width, int height, float strokeWidth, int aroundColor,
        int backgroundColor)
    {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);

        Canvas canvas_bm = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth * r.getDisplayMetrics().density);
        paint.setStyle(Paint.Style.FILL);

        // fill the circle, then draw its outline
        paint.setColor(backgroundColor);
        // The center uses integer halves of the canvas size and the radius is truncated to int, so
        // odd sizes shift the circle by up to half a pixel.
        canvas_bm.drawCircle(canvas_bm.getWidth() / 2, canvas_bm.getHeight() / 2, (int) (width * .35), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(aroundColor);
        canvas_bm.drawCircle(canvas_bm.getWidth() / 2, canvas_bm.getHeight() / 2, (int) (width * .35), paint);
        return bitmap;
    }

}
