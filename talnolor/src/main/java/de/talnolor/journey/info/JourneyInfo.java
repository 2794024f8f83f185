/*
 * Builds the display texts and icons for one row of grouped departures. Callers set the mode
 * flags, reference time, entries and signet height, then read the getters. The line-level values
 * (signet, product icon, direction, platform, origin and destination) all come from the first
 * entry, while getTimeText, getEntryIcons and getContentDescription work per departure. With no
 * entries, those line-level getters fall back to an empty string, null, or the configured product
 * classes.
 */
package de.talnolor.journey.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import de.talnolor.android.R;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.DateTime;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.StopEntry;
import de.talnolor.ui.signet.SignetStyle;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.ProductIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The texts and icons of a group of departures of one line and direction: the line's signet,
 * product icon and direction, the platform, and the time of each departure (as clock time or as
 * countdown from a reference time).
 */
public class JourneyInfo {

    private final Context context;
    private boolean widgetMode;
    private boolean countdownMode;
    private boolean showDetails;
    private int productClasses;
    /**
     * Countdowns are measured from this value. It stays the DateTime built with the object until
     * setReferenceTime replaces it.
     */
    private DateTime referenceTime = new DateTime();
    private List<StopEntry> entries = Collections.emptyList();
    private int signetHeight;

    public JourneyInfo(Context context) {
        this.context = context;
    }

    public void setWidgetMode(boolean widgetMode) {
        this.widgetMode = widgetMode;
    }

    public void setCountdownMode(boolean countdownMode) {
        this.countdownMode = countdownMode;
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }

    public void setProductClasses(int productClasses) {
        this.productClasses = productClasses;
    }

    public void setReferenceTime(DateTime referenceTime) {
        this.referenceTime = referenceTime;
    }

    public void setEntries(List<StopEntry> entries) {
        // Null becomes an empty list, so first() and the loop in getContentDescription never meet
        // a null list.
        this.entries = entries != null ? entries : Collections.<StopEntry>emptyList();
    }

    /**
     * The height the icons are scaled to, the height of the drawn signet.
     */
    public void setSignetHeight(int signetHeight) {
        this.signetHeight = signetHeight;
    }

    private StopEntry first() {
        return entries.isEmpty() ? null : entries.get(0);
    }

    public CharSequence getSignetText() {
        StopEntry entry = first();
        if (entry == null) {
            return "";
        }
        // The short name is preferred, with the full name as the fallback.
        return entry.getShortName() != null ? entry.getShortName() : entry.getName();
    }

    public SignetStyle getSignetStyle() {
        return new SignetStyle(context, Color.rgb(0x45, 0x5A, 0x64));
    }

    private int iconSize() {
        // A signet height of zero or less falls back to the default map-marker diameter, so icons
        // are never scaled to a size of 0.
        return signetHeight > 0 ? signetHeight : context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_default_diameter);
    }

    public Bitmap getProductIcon() {
        StopEntry entry = first();
        // Without entries, the configured product classes are passed on in place of a single
        // entry's class.
        int productClass = entry != null ? entry.getProductClass() : productClasses;
        Drawable icon = ProductIcons.forProductClass(context, productClass).getIcon();
        // The result is null when the product has no icon, so callers must allow for a missing
        // bitmap.
        return icon != null ? BitmapUtils.scaleDrawable(context, icon, iconSize()) : null;
    }

    public Bitmap getArrowIcon() {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.haf_direction_arrow);
    }

    public CharSequence getDirectionText() {
        StopEntry entry = first();
        return entry != null ? entry.getDirection() : null;
    }

    public CharSequence getPlatformText() {
        StopEntry entry = first();
        ProductInfo stop = entry != null ? entry.getStop() : null;
        return stop != null ? stop.getDepPlatform() : null;
    }

    /**
     * A changed platform is shown in red.
     */
    public int getPlatformTextColor() {
        StopEntry entry = first();
        ProductInfo stop = entry != null ? entry.getStop() : null;
        return stop != null && stop.isDepPlatformChanged() ? Color.rgb(0xC6, 0x28, 0x28) : Color.rgb(0x21, 0x21, 0x21);
    }

    /**
     * The icon in front of the times: none.
     */
    public int getTimeIconResId() {
        return 0;
    }

    /**
     * The icons of one departure: a cancelled departure gets the cancel icon.
     */
    public List<Bitmap> getEntryIcons(StopEntry entry) {
        List<Bitmap> icons = new ArrayList<>();
        ProductInfo stop = entry.getStop();
        // Only a cancelled departure gets an icon. Otherwise the list is empty, never null.
        if (stop != null && stop.isDepCancelled()) {
            icons.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.haf_ic_rt_cancel));
        }
        return icons;
    }

    /**
     * The icons of all departures of the group, shown after each time; only in the detailed view.
     */
    public List<Bitmap> getCommonIcons() {
        return new ArrayList<>();
    }

    /**
     * The departure's time: its real-time or scheduled clock time, or in countdown mode the minutes
     * from the reference time on.
     */
    public CharSequence getTimeText(StopEntry entry, int index) {
        ProductInfo stop = entry.getStop();
        if (stop == null) {
            return "";
        }
        int scheduled = stop.getDepScheduledTime();
        int real = stop.getDepRealTime();
        // The real-time value wins when present, and -1 marks a missing time. If both are -1, the
        // text is empty.
        int time = real != -1 ? real : scheduled;
        if (time == -1) {
            return "";
        }
        int minutes = ConnectionUtil.fromTimeNumber(time);
        if (countdownMode) {
            // Both sides are taken modulo a day, so only positions on the clock are compared.
            int now = referenceTime.getTotalMinutes() % (24 * 60);
            int left = (minutes - now) % (24 * 60);
            // The difference is folded into -720..720 minutes so that a departure just past
            // midnight counts forward. For example, reference 23:50 (1430) and departure 00:05 (5)
            // give (5 - 1430) % 1440 = -1425, and adding 1440 gives 15 minutes.
            if (left < -12 * 60) {
                left += 24 * 60;
            } else if (left > 12 * 60) {
                left -= 24 * 60;
            }
            // A departure that is due now or has already passed shows the "now" text rather than
            // zero or a negative count.
            if (left <= 0) {
                return context.getString(R.string.haf_format_stationlist_countdown_now);
            }
            return context.getString(R.string.haf_format_stationlist_countdown_in, String.valueOf(left), "min");
        }
        // Minutes beyond one day wrap in the hour field. For example, 1505 minutes gives 25 hours,
        // printed as 01:05.
        String text = String.format(Locale.US, "%02d:%02d", (minutes / 60) % 24, minutes % 60);
        // The signed delay is appended only when both times exist and differ. Real 10:07 against
        // scheduled 10:05 gives "10:07 +2", and an early time gets a minus sign.
        if (real != -1 && scheduled != -1 && real != scheduled) {
            int delay = minutes - ConnectionUtil.fromTimeNumber(scheduled);
            text += String.format(Locale.US, " %+d", delay);
        }
        return text;
    }

    public boolean hasFromToText() {
        StopEntry entry = first();
        // The from-to line appears only in the detailed view outside widget mode, and only when
        // the first entry has both an origin and a destination.
        return showDetails && !widgetMode && entry != null && entry.getOrigin() != null && entry.getDestination() != null;
    }

    public CharSequence getFromToText() {
        StopEntry entry = first();
        // Origin and destination are joined around the arrow string. Checking that both are set is
        // left to hasFromToText.
        return entry != null ? entry.getOrigin() + " " + context.getString(R.string.haf_arrow_right) + " " + entry.getDestination() : null;
    }

    public String getContentDescription() {
        StringBuilder sb = new StringBuilder();
        // The text reads as the signet, then the arrow and direction if known, then each
        // departure's time after a comma, each formatted as getTimeText formats it.
        sb.append(getSignetText());
        if (getDirectionText() != null) {
            sb.append(' ').append(context.getString(R.string.haf_arrow_right)).append(' ').append(getDirectionText());
        }
        for (int i = 0; i < entries.size(); i++) {
            sb.append(", ").append(getTimeText(entries.get(i), i));
        }
        return sb.toString();
    }
}
