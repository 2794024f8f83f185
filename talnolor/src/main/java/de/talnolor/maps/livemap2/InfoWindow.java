/*
 * Draws a small label box below a live-map marker, showing the marked journey's name and,
 * optionally, its delay as text or as an icon. obtain() creates or reuses an instance according to
 * a flag mask. draw() and renderBitmap() both begin with updateBounds(), which reads the journey
 * from the source marker's overlay, picks the texts, measures them into primaryBounds and
 * secondaryBounds and refreshes the colours. getWidth() and getHeight() derive the box size from
 * those measured bounds, so they give current sizes only after updateBounds() has run. The
 * station-board icon bitmap is static, loaded at most once and shared by every instance.
 */
package de.talnolor.maps.livemap2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.IconMode;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.Journey2;
import de.talnolor.data.ProductInfo;
import de.talnolor.maps.overlay.Marker2;
import de.talnolor.utils.StationTimeFormatter;

public class InfoWindow {
    /**
     * Gap in pixels between the box edge and the text; padding minus innerPadding is also how far
     * the signet rectangle is inset from the border.
     */
    private final int padding;
    private final int innerPadding;
    /**
     * The box top sits half of this below the anchor point, and renderBitmap() adds the same half
     * to the bitmap height.
     */
    private int arrowSize;
    private Paint backgroundPaint, borderPaint, textPaint;
    private String primaryText;
    private String secondaryText;
    private Rect primaryBounds, secondaryBounds;
    /**
     * A primaryTextColor of 0 makes draw() fall back to the signet text colour resource, and a
     * journey colour that is exactly 0 is treated the same way.
     */
    private int primaryTextColor = 0, secondaryTextColor;
    /**
     * Fill colour of the rectangle behind the primary text; 0 skips that rectangle.
     */
    private int signetColor = 0;
    /**
     * Bit 1 shows the journey name and bit 2 shows the delay; only updateBounds() reads it.
     */
    private int flags;
    private Context context;
    private Marker2 source;
    private static Bitmap stationBoardIcon;

    private InfoWindow(Marker2 source, Context context) {
        this.context = context;
        this.source = source;

        primaryBounds = new Rect();
        secondaryBounds = new Rect();

        borderPaint = new Paint();
        borderPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.haf_map_infowindow_border_width));
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.haf_map_infowindow_textsize));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);

        padding = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_box_padding);
        innerPadding = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_box_padding_inner);
        arrowSize = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_direction_arrow_size);

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Returns null when flags is 0, so a caller passing its current window drops it. Otherwise the
     * stale window is reused, or a new one is created, and the flags are stored. A reused window
     * keeps the source marker and context it was created with; only its flags change.
     */
    public static InfoWindow obtain(Marker2 source, int flags, Context context, InfoWindow stale) {
        if (flags == 0) {
            stale = null;
        } else {
            if (stale == null) {
                stale = new InfoWindow(source, context);
            }
            stale.setFlags(flags);
        }

        return stale;
    }

    private void setFlags(int flags) {
        this.flags = flags;
    }

    public void draw(Canvas canvas, Point center) {
        // Measuring first keeps bounds and colours in step with the journey. Without a primary
        // text nothing is drawn, even when a delay exists.
        updateBounds();

        if (TextUtils.isEmpty(primaryText)) {
            return;
        }

        int width = getWidth();
        int height = getHeight();

        // The box is centred on center.x and starts below center.y. With width 78 at center.x 100,
        // left is 61 and right is 138, so the rectangle spans exactly 78 pixels.
        float left = center.x - width / 2.f;
        float top = center.y + arrowSize / 2;
        // Both texts share one baseline, placed the taller measured text height below the top
        // padding.
        float baseline = top + padding + Math.max(primaryBounds.height(), secondaryBounds.height());
        float right = center.x + width / 2.f - 1;

        RectF r = new RectF(left, top, right, top + height - 1);
        backgroundPaint.setColor(Color.WHITE);
        canvas.drawRect(r, backgroundPaint);
        canvas.drawRect(r, borderPaint);

        if (signetColor != 0) {
            // The signet is inset by padding minus innerPadding and ends just past the primary
            // text. With padding 8 and innerPadding 2 it is inset by 6 and ends 10 pixels after
            // the left edge plus the text width, which is innerPadding beyond the text.
            int outersize = padding - innerPadding;
            r.set(left + outersize, top + outersize, left + padding * 2 - outersize + primaryBounds.width(),
                    top + height - outersize);
            backgroundPaint.setColor(signetColor);
            canvas.drawRect(r, backgroundPaint);
        }
        textPaint.setColor(primaryTextColor != 0 ? primaryTextColor :
                ContextCompat.getColor(context, R.color.haf_product_signet_text));
        // textPaint is centre aligned, so x is the middle of the primary text's slot after the
        // left padding.
        canvas.drawText(primaryText, left + padding + primaryBounds.width() / 2, baseline, textPaint);
        if (!TextUtils.isEmpty(secondaryText)) {
            // In icon mode the secondary text itself is never painted. The icon goes right after
            // the signet area and is centred vertically in the box.
            if (AppConfig.getInstance().getDelayedTimeFormat() == IconMode.REAL_ICON) {
                canvas.drawBitmap(stationBoardIcon, left + padding * 2 + primaryBounds.width(),
                        top + (height - secondaryBounds.height()) / 2, null);
            } else {
                textPaint.setColor(secondaryTextColor);
                // Places the delay text's centre half its width inside the point innerPadding left
                // of the right border, which right-aligns it there.
                canvas.drawText(secondaryText, right - innerPadding - secondaryBounds.width() / 2, baseline, textPaint);
            }
        }
    }

    public Bitmap renderBitmap(boolean force) {
        // Returns null when nothing changed since the last measurement and force is false, so an
        // unchanged window produces no new bitmap.
        if (!updateBounds() && !force) {
            return null;
        }

        // Nothing measured in either dimension means there is nothing to draw.
        if ((secondaryBounds.height() == 0 && primaryBounds.height() == 0) ||
                (secondaryBounds.width() == 0 && primaryBounds.width() == 0)) {
            return null;
        }

        int width = getWidth();

        // The extra arrowSize/2 rows match the offset draw() applies to top when center.y is 0, so
        // the box's last row is the bitmap's last row.
        Bitmap b = Bitmap.createBitmap(width, getHeight() + (arrowSize / 2), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(b);
        // draw() runs updateBounds() again, and since the texts were just measured it finds no
        // change.
        draw(canvas, new Point(width / 2, 0));

        return b;
    }

    private int getWidth() {
        // Example: a primary width of 40, padding 8, innerPadding 2 and a secondary width of 20
        // give 40 + 16 + 2 + 20 = 78; without a secondary text the width is 56.
        int width = primaryBounds.width() + padding * 2;
        if (!TextUtils.isEmpty(secondaryText)) {
            width += innerPadding + secondaryBounds.width();
        }
        return width;
    }

    private int getHeight() {
        return Math.max(primaryBounds.height(), secondaryBounds.height()) + padding * 2;
    }

    // returns true if bounds have changed

    /**
     * Creates the appropriate primary and secondary texts from the source Item.
     */
    private boolean updateBounds() {
        // Without a journey, texts, bounds and colours keep their previous values and false is
        // returned.
        if (source == null || source.getOverlay() == null || source.getOverlay().getJourney() == null) {
            return false;
        }

        Journey2 jny = source.getOverlay().getJourney();

        boolean primaryText = (getFlags() & 1) == 1;
        // The delay needs both flag bit 2 and product info. A delay text is only produced when a
        // real time is known (not -1) and the scheduled time is non-negative.
        boolean secondaryText = (getFlags() & 2) == 2 && jny.getProductInfo() != null;

        boolean updated = false;
        String text1 = primaryText ? jny.getName() : null;
        String text2 = null;

        // Reset on every call so an earlier delay colour does not carry over when no delay text is
        // produced.
        secondaryTextColor = Color.BLACK;

        if (secondaryText) {
            ProductInfo pi = jny.getProductInfo();
            int p = pi.getRealTime();
            int c = pi.getScheduledTime();

            if (p != -1 && c >= 0) {
                if (AppConfig.getInstance().getDelayedTimeFormat() == IconMode.REAL_ICON) {
                    // In icon mode only the presence of this text matters: its bounds come from
                    // the icon size, and draw() paints the icon instead.
                    text2 = "1";
                } else {
                    StationTimeFormatter formatter = new StationTimeFormatter(context);
                    text2 = formatter.formatDelayBetween(p, c, false);
                    secondaryTextColor = formatter.getDelayColor(ConnectionUtil.minuteDifference(p, c), "livemap");
                }
            }
        }

        // Bounds are re-measured only when a text differs from the previous one, and that is what
        // sets the return value. A null text zeroes its bounds.
        if (!TextUtils.equals(text1, this.primaryText)) {
            if (text1 != null) {
                textPaint.getTextBounds(text1, 0, text1.length(), primaryBounds);
                updated = true;
            } else {
                primaryBounds.set(0, 0, 0, 0);
                updated = true;
            }
        }

        this.primaryText = text1;

        if (!TextUtils.equals(text2, this.secondaryText)) {
            if (text2 != null) {
                if (AppConfig.getInstance().getDelayedTimeFormat() == IconMode.REAL_ICON) {
                    // Decoded on first need and kept in the static field for all windows.
                    if (stationBoardIcon == null) {
                        stationBoardIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.haf_rt_stboard);
                    }
                    secondaryBounds.set(0, 0, stationBoardIcon.getWidth(), stationBoardIcon.getHeight());
                } else {
                    textPaint.getTextBounds(text2, 0, text2.length(), secondaryBounds);
                }
                updated = true;
            } else {
                secondaryBounds.set(0, 0, 0, 0);
                updated = true;
            }
        }

        this.secondaryText = text2;

        // Colours are refreshed on every call, even when no text changed, and they do not affect
        // the return value.
        primaryTextColor = jny.getForegroundColor();
        signetColor = jny.getBackgroundColor();

        return updated;
    }

    private int getFlags() {
        return flags;
    }
}
