/*
 * Chooses map icons for live-map journeys from a configured list of products. The constructor
 * indexes each product under one key per set bit of its product-class mask, with the line name
 * appended when the product has one. findProduct() looks a journey up by class and line, then by
 * class alone. getIcon() walks a fixed order of icon sources, from named drawable resources
 * through a drawn circular badge to the generic product icons, and may then overlay a warning
 * badge for journeys that carry messages. getIconHash() condenses the journey data that shapes
 * such an icon into one number.
 */
package de.talnolor.maps.livemap2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.Journey2;
import de.talnolor.data.ProductInfo;
import de.talnolor.maps.pojo.LiveMapProduct;
import de.talnolor.utils.ProductIcons;
import de.talnolor.utils.StationTimeFormatter;

import java.util.Hashtable;
import java.util.List;

public class LiveMapIcons {
    /**
     * Keys look like clmsk|4 or clmsk|4|S1. A later product with the same key replaces an earlier
     * one.
     */
    private Hashtable<String, LiveMapProduct> productsByKey = new Hashtable<String, LiveMapProduct>();
    private Context context;

    public LiveMapIcons(Context context, List<LiveMapProduct> products) {
        this.context = context;

        //register products to an hashmap from an clmask or clmaskname
        if (products != null) {

            // Each product is stored once per set bit of its class mask. With a null list the map
            // stays empty, and findProduct() returns null for every journey.
            for (LiveMapProduct product : products) {
                int mask = 1;
                // mask follows i through 1, 2, 4 and so on while i does not exceed the mask value.
                // For mask 5 and line S1 this registers clmsk|1|S1 and clmsk|4|S1, skips 2 and
                // stops at 8.
                for (int i = 1; i <= product.getProdBitsDecimal(); i *= 2, mask = i) {
                    int value = product.getProdBitsDecimal() & mask;
                    if (value == mask && value != 0) {
                        if (!TextUtils.isEmpty(product.getLineName())) {
                            productsByKey.put(buildKey(value, product.getLineName()), product);
                        } else {
                            productsByKey.put(buildKey(value, null), product);
                        }
                    }
                }
            }
        }
    }

    /**
     * Without a line name the key holds the class value only.
     */
    private String buildKey(int value, String lineName) {
        StringBuilder key = new StringBuilder();
        key.append("clmsk|");
        key.append(value);
        if (!TextUtils.isEmpty(lineName)) {
            key.append("|");
            key.append(lineName);
        }
        return key.toString();
    }

    public LiveMapProduct findProduct(Journey2 jny) {
        // The journey's class is used whole, so it matches only when it equals one of the single
        // bits registered. For class 4 and line S1 this tries clmsk|4|S1 and then clmsk|4, which
        // matches a product configured without a line.
        LiveMapProduct product = productsByKey.get(buildKey(jny.getProductClass(), jny.getLineName()));

        if (product == null) {
            product = productsByKey.get(buildKey(jny.getProductClass(), null));
        }
        return product;
    }

    public Drawable getDrawable(LiveMapProduct product) {
        // With no journey and realtime mode on, only the filter key, the plain icon key or the
        // generic icon for the product's class can be chosen. A resource id takes precedence, and
        // a result holding only a bitmap yields null here.
        IconResult iconResult = getIcon(product, null, true, false);

        if (iconResult.resId != 0) {
            return ContextCompat.getDrawable(context, iconResult.resId);
        }
        return iconResult.drawable;
    }

    public IconResult getIcon(LiveMapProduct product, Journey2 jny, boolean withRealtime,
                              boolean onlyWithRealReltime) {
        IconResult ir = null;
        // Sources are tried in order and the first hit wins: filter key (realtime mode only),
        // secondary key for a journey without realtime when onlyWithRealReltime is set, message
        // key, no-realtime key, plain icon key, a generated bitmap, then the generic product
        // icons. Keys name drawable resources, and a key with no matching resource falls through
        // to the next source.
        if (withRealtime && product != null && !TextUtils.isEmpty(product.getIconFilterKey())) {
            int resId = context.getResources().getIdentifier(product.getIconFilterKey(), "drawable",
                    context.getPackageName());
            if (resId != 0) {
                ir = new IconResult(resId, null, null, getIconHash(product, jny));
            }
        }

        // The message hint applies only outside realtime mode, when the product asks for it and
        // the journey has at least one message. It both selects the message icon and later adds
        // the badge.
        boolean drawHimHint =
                !withRealtime && product != null && jny != null && product.getDrawHimHint() && jny.getHimMessageCount() > 0;

        if (ir == null && onlyWithRealReltime && jny != null && !jny.isRealtime() && product != null &&
                !TextUtils.isEmpty(product.getIconSecondaryKey())) {
            ir = getIconByName(product.getIconSecondaryKey(), product, jny);
        }

        if (ir == null && drawHimHint && product != null && !TextUtils.isEmpty(product.getIconHimKey())) {
            ir = getIconByName(product.getIconHimKey(), product, jny);
        }

        if (ir == null && !withRealtime && product != null && !TextUtils.isEmpty(product.getIconWithoutRTKey())
                && !hasRealtime(jny)) {
            // Chosen only when the journey's product info holds no real time.
            ir = getIconByName(product.getIconWithoutRTKey(), product, jny);
        }

        if (ir == null && product != null && !TextUtils.isEmpty(product.getIconKey())) {
            ir = getIconByName(product.getIconKey(), product, jny);
        }

        // Drawn only when a journey is given, because the label and colours come from it.
        if (ir == null && !withRealtime && product != null && product.getIconServerColors() && jny != null) {
            Bitmap generatedIcon = createGeneratedIcon(jny);
            ir = new IconResult(0, null, generatedIcon, getIconHash(product, jny));
        }

        // The generic icon comes from the journey when there is one; otherwise it comes from the
        // product's class mask, or class 1 when there is no product. It can supply a resource id,
        // a bitmap, or as a last resort a drawable, tried in that order.
        if (ir == null) {
            ProductIcons defaultIcon;
            if (jny != null) {
                defaultIcon = new ProductIcons(context, jny);
            } else {
                defaultIcon = ProductIcons.forProductClass(context, product != null ? product.getProdBitsDecimal() : 1);
            }
            int resId = defaultIcon.getIconRes();
            if (resId != 0) {
                ir = new IconResult(resId, null, null, getIconHash(product, jny));
            } else {
                Bitmap bitmap = defaultIcon.getBitmap();
                if (bitmap != null) {
                    ir = new IconResult(0, null, bitmap, getIconHash(product, jny));
                } else {
                    ir = new IconResult(resId, defaultIcon.getIcon(), bitmap, getIconHash(product, jny));
                }
            }
        }

        if (drawHimHint) {
            // Replaces the result with a bitmap-only one carrying the badge.
            ir = addWarningBadge(ir, product, jny);
        }

        return ir;
    }

    private IconResult getIconByName(String iconName, LiveMapProduct product, Journey2 jny) {
        // Resolves the name against this package's drawable resources. Returns null when none
        // exists, so getIcon() moves on to the next source.
        int resId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        if (resId != 0) {
            return new IconResult(resId, null, null, getIconHash(product, jny));
        }
        return null;
    }

    private IconResult addWarningBadge(IconResult ir, LiveMapProduct product, Journey2 jny) {
        Bitmap bitmap = null;
        Bitmap warning = null;

        // Takes a bitmap from whichever form the result holds. A drawable that is not a
        // BitmapDrawable gives none, and the returned result then has no bitmap at all.
        if (ir != null) {
            if (ir.bitmap != null) {
                bitmap = ir.bitmap;
            } else if (ir.resId != 0) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), ir.resId);
            } else if (ir.drawable != null && ir.drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) ir.drawable).getBitmap();
            }
        }

        if (bitmap != null) {
            // Composes onto a fresh bitmap of the same size and config, leaving the source
            // untouched. The warning image is then placed flush with the top-right corner.
            Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            warning = BitmapFactory.decodeResource(context.getResources(), R.drawable.haf_ic_rt_warn);

            bitmap2.eraseColor(0);
            Canvas canvas = new Canvas(bitmap2);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            canvas.drawBitmap(bitmap, 0.f, 0.f, paint);
            canvas.drawBitmap(warning, (bitmap.getWidth() - warning.getWidth()), 0, paint);

            bitmap = bitmap2;
        }

        return new IconResult(0, null, bitmap, getIconHash(product, jny));
    }

    /**
     * Returns 0 unless both a product and a journey are given and the product uses server colours
     * or message hints. Otherwise it hashes a string of the label, delay colour, foreground and
     * background colours, message flag and realtime flag, each included only when the product uses
     * that feature, so results built from equal inputs share a hash.
     */
    public int getIconHash(LiveMapProduct product, Journey2 jny) {
        int hash = 0;
        if (jny != null && product != null) {
            boolean drawColor = product.getIconServerColors();
            boolean drawHimHint = product.getDrawHimHint();

            if (drawColor || drawHimHint) {
                StringBuilder hashData = new StringBuilder();
                if (drawColor) {
                    hashData.append(getLabel(jny));
                    hashData.append("|");
                    hashData.append(getColor(jny));
                    hashData.append("|");
                    hashData.append(jny.getForegroundColor());
                    hashData.append("|");
                    hashData.append(jny.getBackgroundColor());
                    hashData.append("|");
                }
                if (drawHimHint) {
                    hashData.append(jny.getHimMessageCount() > 0);
                    hashData.append("|");
                }
                if (!TextUtils.isEmpty(product.getIconWithoutRTKey())) {
                    hashData.append(hasRealtime(jny));
                    hashData.append("|");
                }

                hash = hashData.toString().hashCode();
            }
        }

        return hash;
    }

    private boolean hasRealtime(Journey2 jny) {
        ProductInfo pi = jny.getProductInfo();
        return pi != null && pi.getRealTime() != -1;
    }

    private int getColor(Journey2 jny) {
        // Without a real time the delay stays 0, and the colour for a delay of 0 is returned.
        int delay = 0;

        ProductInfo pi = jny.getProductInfo();
        if (pi != null) {
            int p = pi.getRealTime();
            int c = pi.getScheduledTime();

            if (p != -1) {
                delay = ConnectionUtil.minuteDifference(p, c);
            }
        }

        return new StationTimeFormatter(context).getDelayColor(delay, "livemap");
    }

    private String getLabel(Journey2 jny) {
        // The short name is preferred; the line name is used when the short name is empty.
        String label = jny.getShortName();
        if (TextUtils.isEmpty(label)) {
            label = jny.getLineName();
        }
        return label;
    }

    /**
     * Draws a round badge: a white disc, a ring in the delay colour, an inner disc in the
     * journey's background colour and the label in its foreground colour. For a 48-pixel icon at
     * density 2, pad is 6, the ring is 3 pixels wide, the text size is 18 and the label area runs
     * from 9 to 39.
     */
    private Bitmap createGeneratedIcon(Journey2 jny) {
        int iconSize =
                context.getResources().getDimensionPixelSize(R.dimen.haf_map_icon_size_generated);
        String label = getLabel(jny);
        int color = getColor(jny);

        Bitmap b = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // draw
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawArc(new RectF(1, 1, iconSize - 1, iconSize - 1), 0, 360, true, paint);

        paint.setStyle(Paint.Style.STROKE);
        float scale = context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(1.5f * scale);
        paint.setColor(color);
        canvas.drawArc(new RectF(1, 1, iconSize - 1, iconSize - 1), 0, 360, true, paint);

        int pad = (int) (3f * scale);
        int shadowSize = (int) (1.5f * scale);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(jny.getBackgroundColor());
        canvas.drawArc(new RectF(pad, pad, iconSize - pad, iconSize - pad), 0, 360, true, paint);



        paint.setColor(jny.getForegroundColor());
        paint.setTypeface(Typeface.DEFAULT);
        // Half the inner disc diameter; integer division drops any fraction.
        paint.setTextSize((iconSize - 2 * pad) / 2);

        // draw text, centered
        Rect boundsText = new Rect();
        paint.getTextBounds(label, 0, label.length(), boundsText);
        Rect dest = new Rect(pad + shadowSize, pad + shadowSize, iconSize - pad - shadowSize,
                iconSize - pad - shadowSize);
        // A label narrower than the area is centred horizontally. A wider one is clipped to the
        // area and starts at its left edge, so its end is cut off.
        if(boundsText.width() < dest.width()) {
            canvas.drawText(label, (iconSize - boundsText.width()) / 2,
                    (boundsText.height() + iconSize) / 2, paint);
        } else {
            canvas.clipRect(dest);
            canvas.drawText(label, dest.left,
                    (boundsText.height() + iconSize) / 2, paint);
        }

        return b;

    }
}
