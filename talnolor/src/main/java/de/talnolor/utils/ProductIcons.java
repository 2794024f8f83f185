/*
 * Turns a transport product, given as a name, a product-group bitmask, a journey leg, a trip
 * section or a stop entry, into one index that selects entries from parallel resource arrays of
 * icons, small icons, map icons and colours. Constructors resolve the index once: names go through
 * a name-to-index table read lazily from the haf_products raw properties, bitmasks through two
 * parallel group arrays, and -1 means no product. The name table and a bitmap cache are static and
 * shared by every instance. A separate unknown flag makes drawable and bitmap getters return null.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import de.talnolor.android.R;
import de.talnolor.data.ConSection;
import de.talnolor.data.TalnolorDataTypes.IVGisType;
import de.talnolor.data.NavigationElement;
import de.talnolor.data.Product2;
import de.talnolor.data.StopEntry;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class ProductIcons {
    /**
     * Name-to-index table shared by all instances and loaded on first use; a failed load leaves it
     * null, so the next use tries again.
     */
    private static Hashtable<String, String> productNames;
    /**
     * Decoded full-size icons keyed by product index alone and shared across instances; nothing
     * here removes entries.
     */
    private static SparseArray<Bitmap> bitmapCache;
    private final Context context;
    private int productIndex;
    /**
     * 0 means no explicit colour was given; explicit colours are stored with full alpha.
     */
    private int backgroundColor = 0;
    private int textColor = 0;
    /**
     * Set when the source object had no product key; it hides icons and bitmaps but does not
     * change productIndex.
     */
    private boolean unknown;

    public ProductIcons(Context context, int productIndex) {
        this.context = context;
        this.productIndex = productIndex;
    }

    /**
     * Colours from the element are taken as RGB and forced opaque: 0x3366CC becomes 0xFF3366CC. A
     * colour of 0 counts as absent, so the background falls back to the product colour resource
     * and the text to the signet text colour.
     */
    public ProductIcons(Context context, Product2 element) {
        this.context = context;
        this.productIndex = resolveLegProduct(element);
        if (element.getBackgroundColor() != 0)
            this.backgroundColor = 0xFF000000 | element.getBackgroundColor();
        if (element.getTextColor() != 0)
            this.textColor = 0xFF000000 | element.getTextColor();
        else
            this.textColor = ContextCompat.getColor(context, R.color.haf_product_signet_text);
    }

    /**
     * Same colour rules as the Product2 constructor, applied to a trip section.
     */
    public ProductIcons(Context context, ConSection tripPart) {
        this.context = context;
        this.productIndex = resolveTripPartProduct(tripPart);
        if (tripPart.getBackgroundColor() != 0)
            this.backgroundColor = 0xFF000000 | tripPart.getBackgroundColor();
        if (tripPart.getTextColor() != 0)
            this.textColor = 0xFF000000 | tripPart.getTextColor();
        else
            this.textColor = ContextCompat.getColor(context, R.color.haf_product_signet_text);
    }

    /**
     * Creates a ProductIcons using a product name to find the correct icon.
     *
     * @param context  Current context
     * @param lookup   Product name to use for finding the correct product
     */
    public ProductIcons(Context context, String lookup) {
        this.context = context;
        // Unknown names, null included, give -1 rather than an exception.
        this.productIndex = lookupProductIndex(lookup);
    }

    /**
     * Creates a ProductIcons using the bitmask for product groups (from
     * {@link de.talnolor.data.Product2}) instead of a product name to find the
     * correct icon.
     *
     * @param context Current context
     * @param group   Bitmask for the product groups
     */
    public static ProductIcons forProductGroup(Context context, int group) {
        // The temporary index 0 is replaced at once by the first group matching the bitmask, or by
        // -1 when none matches.
        ProductIcons icons = new ProductIcons(context, 0);
        icons.productIndex = icons.getFirstIconIndex(group);
        return icons;
    }

    /**
     * Creates a ProductIcons for the walking product.
     *
     * @param context Current context
     */
    public static ProductIcons walking(Context context) {
        return new ProductIcons(context, "fuss");
    }

    /**
     * Creates a ProductIcons for the change product.
     *
     * @param context Current context
     */
    public static ProductIcons change(Context context) {
        return new ProductIcons(context, "change");
    }

    /**
     * The icons of the product class of a station table entry.
     */
    public ProductIcons(Context context, StopEntry entry) {
        this.context = context;
        // The stop's product class is used as a group bitmask, so the first matching group decides
        // the icon.
        this.productIndex = getFirstIconIndex(entry.getProductClass());
    }

    public static ProductIcons get(Context context, int productIndex) {
        return new ProductIcons(context, productIndex);
    }

    public static ProductIcons resolveProduct(Context context, Product2 product) {
        return new ProductIcons(context, product);
    }

    /**
     * These aliases only forward to change and forProductGroup, each building a fresh instance.
     */
    public static ProductIcons forChange(Context context) {
        return change(context);
    }

    /**
     * The icons of a change between two sections.
     */
    public static ProductIcons create(Context context) {
        return change(context);
    }

    public static ProductIcons forProductClass(Context context, int productClass) {
        return forProductGroup(context, productClass);
    }

    public static ProductIcons fromProductClass(Context context, int productClass) {
        return forProductGroup(context, productClass);
    }

    public boolean isValid() {
        return productIndex >= 0;
    }

    private Hashtable<String, String> getProductNameTable() {
        if (productNames == null) {
            productNames = AppHelper.loadRawProperties(context, "haf_products");
        }
        return productNames;
    }

    /**
     * Looks up the trimmed, lowercased name and parses the stored value as the index. Any failure
     * gives -1: a null name, a missing table, an absent key (parseInt of null) or a non-numeric
     * value.
     */
    private int lookupProductIndex(String lookup) {
        try {
            Hashtable<String, String> productNames = getProductNameTable();

            String id = productNames.get(lookup.trim().toLowerCase(Locale.ROOT));
            return Integer.parseInt(id);
        }
        catch (Exception ignored) {
        }

        return -1;
    }

    /**
     * Uses the same trimmed, lowercased key as lookupProductIndex; null and empty names are
     * rejected before the table is touched.
     */
    public boolean hasProductName(String name) {
        return name != null && name.length() > 0 &&
                getProductNameTable().containsKey(name.trim().toLowerCase(Locale.ROOT));
    }

    /**
     * Walks the group bitfield and icon index arrays side by side up to the shorter length,
     * keeping the icon index of each group that shares any bit with the mask, in array order.
     * Example: bitfields 1,2,4 with icon indices 3,5,7 and mask 6 give 5,7.
     */
    private int[] getProductGroupIconIndices(int bitmask) {
        int[] iconIndices = context.getResources().getIntArray(R.array.haf_prodgroup_icon_indices);
        int[] bitfields = context.getResources().getIntArray(R.array.haf_prodgroup_bitfields);

        List<Integer> matches = new ArrayList<>();

        for (int i = 0; i < bitfields.length && i < iconIndices.length; i++) {
            // see if the group's bitfield matches the bitmask
            if ((bitmask & bitfields[i]) != 0) {
                matches.add(iconIndices[i]);
            }
        }

        int[] ret = new int[matches.size()];
        for (int i = 0; i < matches.size(); i++) {
            ret[i] = matches.get(i);
        }
        return ret;
    }

    /**
     * Takes the first match, so array order sets priority: the example above yields 5, and a mask
     * matching nothing yields -1.
     */
    private int getFirstIconIndex(int bitmask) {
        int[] icons = getProductGroupIconIndices(bitmask);
        return icons.length > 0 ? icons[0] : -1;
    }

    /**
     * Determines leg product for {@link Product2}.
     */
    private int resolveLegProduct(Product2 leg) {
        // A missing key marks the icon unknown but still falls through to the attribute rules, so
        // productIndex may be valid while the drawable getters return null. A key that is present
        // but not in the table falls through without setting the flag.
        if (leg.getProductKey() == null) {
            unknown = true;
        }
        else if (hasProductName(leg.getProductKey())) {
            return lookupProductIndex(leg.getProductKey().trim().toLowerCase(Locale.ROOT));
        }

        return resolveLegByAttributes(leg);
    }

    /**
     * Determines trip part product for {@link ConSection}.
     */
    private int resolveTripPartProduct(ConSection tripPart) {
        if (tripPart.getProductKey() == null) {
            unknown = true;
        }
        else if (hasProductName(tripPart.getProductKey())) {
            return lookupProductIndex(tripPart.getProductKey().trim().toLowerCase(Locale.ROOT));
        }

        // After the key check, legs use the attribute rules, navigation elements use their GIS
        // type, and any other kind of section gets -1.
        if (tripPart instanceof Product2) {
            return resolveLegByAttributes((Product2) tripPart);
        } else if (tripPart instanceof NavigationElement) {
            return resolveGisProduct((NavigationElement) tripPart);
        }
        return -1;
    }

    /**
     * Determines leg product by attributes.
     *
     * 1) product.getName();
     * 2) product.getCategoryName();
     * 3) product.getName(); => first alpha chars.
     * 4) product.getProductGroups();
     */
    private int resolveLegByAttributes(Product2 leg) {
        // first fall back to the name
        if (hasProductName(leg.getName())) {
            return lookupProductIndex(leg.getName().trim().toLowerCase(Locale.ROOT));
        }

        // second fall back to the category name
        if (hasProductName(leg.getCategoryName())) {
            return lookupProductIndex(leg.getCategoryName().trim().toLowerCase(Locale.ROOT));
        }

        // third take the leading alpha chars of the name
        String alphaPrefix = leadingAlphaPrefix(leg.getName());

        // A name such as ICE 123 gives the prefix ICE, which is then tried as ice.
        if (hasProductName(alphaPrefix)) {
            return lookupProductIndex(alphaPrefix.trim().toLowerCase(Locale.ROOT));
        }

        int group = leg.getProductGroups();

        // A mask of 0 or below skips the group lookup and yields -1.
        if (group > 0) {
            return getFirstIconIndex(group);
        }

        // unknown
        return -1;
    }

    /**
     * Extracts leading alpha prefix
     * @param input Input string
     */
    private static String leadingAlphaPrefix(String input) {
        // Returns the leading run of letters a to z in either case, hyphens and characters above
        // 0xC0, with null giving an empty string. Examples: S-Bahn7 gives S-Bahn, and 12A gives an
        // empty string because its first character already stops the scan.
        if (input == null) {
            return "";
        }
        int end = 0 ;
        for (int i = 0, len = input.length() ; i < len; i++) {
            char c = Character.toLowerCase(input.charAt(i));
            if ((c >= 'a' && c <= 'z') || c == '-' || c > 0xC0) {
                end = i + 1;
            } else {
                break; // leading alpha chars only
            }
        }
        return input.substring(0, end);
    }

    private int resolveGisProduct(NavigationElement navElement) {
        String idElem;
        IVGisType type = navElement.getGisType();
        // Maps the navigation type to a fixed table key; park-and-ride, car and kiss-and-ride
        // share the car key, and any other type looks up unknown, which gives -1 unless the table
        // holds that key.
        switch (type) {
            case WALK:
                idElem = "fuss";
                break;
			case TAXI:
                idElem = "taxi";
                break;
			case TETA:
                idElem = "teletaxi";
                break;
			case BIKE:
                idElem = "bike";
                break;
            case PARKRIDE:
            case CAR:
            case KISSRIDE:
                idElem = "car";
                break;
            case TRANSFER:
                idElem = "transfer";
                break;

            default:
                idElem = "unknown";
        }

        return lookupProductIndex(idElem);
    }

    /**
     * Reads the resource id at index from an array resource. An index past the end, or any
     * exception while reading, gives defaultResId. The finally block recycles the TypedArray on
     * every path, after the return value has been taken.
     */
    private int getResourceIdAt(int resId, int index, int defaultResId) {
        Resources resources = context.getResources();
        TypedArray resArray = resources.obtainTypedArray(resId);
        try {
            if (index < resArray.length()) {
                return resArray.getResourceId(index, defaultResId);
            }
        }
        catch (Exception e) {
            return defaultResId;
        }
        finally {
            resArray.recycle();
        }
        return defaultResId;
    }

    /**
     * The three icon getters index three parallel arrays with the same productIndex, each falling
     * back to its own default drawable.
     */
    public int getIconRes() {
        return getResourceIdAt(R.array.haf_product_icons, productIndex, R.drawable.haf_prod_default);
    }

    public int getSmallIconRes() {
        return getResourceIdAt(R.array.haf_product_icons_small, productIndex, R.drawable.haf_prod_default_small);
    }

    public int getMapIconRes() {
        return getResourceIdAt(R.array.haf_product_icons_map, productIndex, R.drawable.haf_map_prod_gen);
    }

    /**
     * Null for unknown products; otherwise the default drawable stands in when the index has no
     * entry.
     */
    public Drawable getIcon() {
        return unknown ? null : ContextCompat.getDrawable(context, getIconRes());
    }

    public Drawable getSmallIcon() {
        return unknown ? null : ContextCompat.getDrawable(context, getSmallIconRes());
    }

    public Drawable getMapIcon() {
        return unknown ? null : ContextCompat.getDrawable(context, getMapIconRes());
    }

    public int getIconResId() {
        return getIconRes();
    }

    public int getSmallIconResId() {
        return getSmallIconRes();
    }

    /**
     * Whether a known product with an icon was found.
     */
    public boolean hasIcon() {
        return !unknown && isValid();
    }

    public Drawable getMapDrawable() {
        return getMapIcon();
    }

    public int getTextColor() {
        return this.textColor;
    }

    /**
     * An explicit line colour wins; otherwise the colour resource at productIndex is used, or the
     * default product colour when the index is out of range.
     */
    public int getBackgroundColor() {
        if (backgroundColor != 0) {
            return backgroundColor;
        }
        int colorId = getResourceIdAt(R.array.haf_product_colors, productIndex, R.color.haf_prod_default);
        return ContextCompat.getColor(context, colorId);
    }

    public int getColor() {
        return getBackgroundColor();
    }

    /**
     * The colour the line itself gives its perl; white when it gives none.
     */
    public int getPerlBackgroundColor() {
        return backgroundColor != 0 ? backgroundColor : Color.WHITE;
    }

    public Bitmap getIconBitmap(int maxHeight) {
        return getScaledBitmap(maxHeight);
    }

    /**
     * Decodes the full-size icon once per product index and serves later calls from the static
     * cache, whichever instance or context asks.
     */
    public Bitmap getBitmap() {
        if (unknown) {
            return null;
        }

        if (bitmapCache == null) {
            bitmapCache = new SparseArray<Bitmap>();
        }

        if (bitmapCache.get(productIndex) != null) {
            return bitmapCache.get(productIndex);
        }
        else {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), getIconRes());
            bitmapCache.put(productIndex, bitmap);
            return bitmap;
        }
    }

    /**
     * Only shrinks: an icon taller than toHeight is scaled keeping its aspect ratio, so 96x64 with
     * toHeight 32 uses scale 0.5 and gives 48x32, while smaller icons come back as decoded. Unlike
     * getBitmap, the result is not cached.
     */
    public Bitmap getScaledBitmap(int toHeight) {
        if (unknown) {
            return null;
        }

        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), getIconRes());
        if (bmp.getHeight() > toHeight) {
            float scale = ((float) toHeight) / bmp.getHeight();
            return Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * scale), Math.round(bmp.getHeight() * scale), true);
        }
        return bmp;
    }

}
