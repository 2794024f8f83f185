package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;

import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.app.IconMode;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.DateTime;

/**
 * Formats planned and real times as styled text. Each build reads the current setter values, so
 * configure the formatter before building.
 */
public class StationTimeFormatter {

    private final Context context;

    private int countdownReference;

    private int cancelIconRes;
    private int realIconRes;

    private String colorKey = "connection";

    /**
     * Defaults to the app-wide delayed time format, read when the formatter is created.
     */
    private IconMode iconType = AppSettings.getInstance().getDelayedTimeFormat();

    private boolean showDelay = true;

    private boolean singleLine = true;

    private boolean cancelled;

    private int delayTextStyle;
    private int textStyle;

    /**
     * -1 means icons keep their intrinsic size.
     */
    private int maxIconSize = -1;

    public StationTimeFormatter(Context context) {
        this.context = context;
    }

    public void setCancelIconRes(int cancelIconRes) {
        this.cancelIconRes = cancelIconRes;
    }

    public void setCountdownReference(int countdownReference) {
        this.countdownReference = countdownReference;
    }

    public void setColorKey(String colorKey) {
        this.colorKey = colorKey;
    }

    public void setIconType(IconMode iconType) {
        this.iconType = iconType;
    }

    public void setRealIconRes(int realIconRes) {
        this.realIconRes = realIconRes;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setShowDelay(boolean showDelay) {
        this.showDelay = showDelay;
    }

    public void setDelayTextStyle(int delayTextStyle) {
        this.delayTextStyle = delayTextStyle;
    }

    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    public void setMaxIconSize(int maxIconSize) {
        this.maxIconSize = maxIconSize;
    }

    /**
     * Provides the "Verspätungsfarbe" as configured.
     *
     * @param delay the delay to be used to compute the color
     * @param key   the color layout key
     */
    public int getDelayColor(int delay, String key) {
        Resources res = context.getResources();
        if (delay == Integer.MIN_VALUE) { // special value for ontime
            return ContextCompat.getColor(context, R.color.haf_connection_ontime);
        }
        // Boundaries are looked up by name for each colour key, e.g. key "connection" reads
        // haf_time_connection_before. A missing resource yields id 0, and the default is used.
        int before = res.getIdentifier("haf_time_" + key + "_before", "integer", context.getPackageName());
        int later = res.getIdentifier("haf_time_" + key + "_intime", "integer", context.getPackageName());
        int toolate = res.getIdentifier("haf_time_" + key + "_toolate", "integer", context.getPackageName());
        // load boundary values from config
        int beforeInt = before > 0 ? res.getInteger(before) : -1; // default in app: -1
        int laterInt = later > 0 ? res.getInteger(later) : 0; // default in app: 0
        int toolateInt = toolate > 0 ? res.getInteger(toolate) : 1; // default in app: 1
        // Checked in order: too late first, then later, then before, else on time. With the
        // defaults, a delay of 1 or more is too late, -1 or less is before, and 0 is on time.
        if (delay >= toolateInt) {
            return ContextCompat.getColor(context, R.color.haf_connection_toolate);
        } else if (delay > laterInt) {
            return ContextCompat.getColor(context, R.color.haf_connection_later);
        } else if (delay <= beforeInt) {
            return ContextCompat.getColor(context, R.color.haf_connection_before);
        } else {
            return ContextCompat.getColor(context, R.color.haf_connection_ontime);
        }
    }

    /**
     * Creates a String describing the delay between a planned and a real time.
     *
     * @param plannedTime The planned arrival or departure time, represented as minutes of day
     * @param realTime    The real arrival or departure time, represented as minutes of day
     * @param useCa       Describe (circa) like "ca. 5 Minuten später".
     */
    @NonNull
    public String formatDelayBetween(int plannedTime, int realTime, boolean useCa) {
        // A negative time means unknown and gives an empty text.
        if (plannedTime < 0 || realTime < 0) return "";

        int diff = ConnectionUtil.minuteDifference(plannedTime, realTime);
        return formatDelay(diff, useCa);
    }

    /**
     * Creates a String describing the difference between two times
     *
     * @param diffInMinutes the delay in minutes, positive for delay, negative for being early
     * @param useCa         Describe (circa) like "ca. 5 Minuten später".
     */
    @NonNull
    public String formatDelay(int diffInMinutes, boolean useCa) {
        // A zero difference is never prefixed with circa.
        if (diffInMinutes == 0) useCa = false;

        Resources res = context.getResources();
        StringBuilder text = new StringBuilder();
        if (useCa) {
            text.append(res.getString(R.string.haf_delay_circa));
        }

        // Zero uses the positive format. A negative difference is passed as its absolute value to
        // the negative format, e.g. -3 gives 3.
        if (diffInMinutes >= 0) {
            String tmp = res.getString(R.string.haf_delay_format_positive, diffInMinutes);
            text.append(tmp);
        } else {
            String tmp = res.getString(R.string.haf_delay_format_negative, -diffInMinutes);
            text.append(tmp);
        }

        return text.toString();
    }

    /**
     * computes the difference between the given time and now
     */
    public static int minutesBetween(int h, int m) {
        // Compares the given hour and minute on the current day with the current moment.
        return DateTime.fromTime(h, m).getTime() - new DateTime().getTime();
    }


    @NonNull
    private Spannable createIconSpan(int iconRes) {
        SpannableString iconRealSpannable;
        if (iconRes != 0) {
            Drawable drawable = ContextCompat.getDrawable(context, iconRes);
            if (drawable != null) {
                // Two non-breaking spaces: the first stays as a gap before the icon, and the
                // second is covered by the image.
                iconRealSpannable = new SpannableString("\u00a0\u00a0");
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // Oversized icons are squeezed into a square of maxIconSize; a limit of -1
                // disables this.
                if ((drawable.getIntrinsicWidth() > maxIconSize ||
                        drawable.getIntrinsicHeight() > maxIconSize) && maxIconSize > -1) {
                    drawable.setBounds(0, 0, maxIconSize, maxIconSize);
                }
                iconRealSpannable.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), 1,
                        iconRealSpannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                iconRealSpannable = new SpannableString("");
            }
        } else {
            iconRealSpannable = new SpannableString("");
        }
        return iconRealSpannable;
    }

    /**
     * Create Spannable showing real time and delay, optionally with a "real" icon.
     * @param plan planned arrival or departure time
     * @param real real arrival or departure time
     * @param incomplete display circa or uncertain differences
     * @return the formatted Spannable
     */
    public Spannable buildRealtimeText(int plan, int real, boolean incomplete, boolean gray) {
        SpannableStringBuilder realtimeText = new SpannableStringBuilder();
        IconMode iconTypeLocal = iconType;
        // Without a planned time, only the real time can be shown, so the real-icon mode is forced
        // for this call only.
        if (plan < 0 && real >= 0) {
            // unplanned connection without scheduled time...
            iconTypeLocal = IconMode.REAL_ICON;
        }
        // The real time is shown only in real-icon mode and when it is known; otherwise the
        // planned time is shown.
        String time = TalnolorTextFormatter.formatMinutesOfDay(context, iconTypeLocal == IconMode.REAL_ICON && real >= 0 ? real : plan, true);
        realtimeText.append(time);
        realtimeText.setSpan(new TextAppearanceSpan(context, textStyle), 0, realtimeText.length(), 0xff0000);

        if (!singleLine) {
            realtimeText.append("\n");
        }
        // In gray mode a cancelled entry is recoloured and struck through in full, and the cancel
        // icon replaces any delay text.
        if (gray && cancelled) {
            int cancelColor = ContextCompat.getColor(context, R.color.haf_connection_cancel);
            realtimeText.setSpan(new ForegroundColorSpan(cancelColor), 0, realtimeText.length(), 0);
            realtimeText.setSpan(new StrikethroughSpan(), 0, realtimeText.length(), 0);
            if (!singleLine) {
                realtimeText.append("\n");
            }
            realtimeText.append(createIconSpan(cancelIconRes));
        } else {
            if (showDelay) {
                // Scheduled-real mode shows the real time itself. Other modes show a delay text,
                // which is empty when a time is unknown.
                String delayText = (iconTypeLocal == IconMode.SCHEDULED_REAL)
                        ? TalnolorTextFormatter.formatMinutesOfDay(context, real, false)
                        : formatDelayBetween(real, plan, incomplete);
                if (!delayText.isEmpty()) {
                    if (!singleLine) {
                        realtimeText.append("\n");
                    }
                    // Real-icon mode shows the icon instead of the delay text, so no delay colour
                    // or style is applied.
                    if (iconTypeLocal == IconMode.REAL_ICON) {
                        realtimeText.append(createIconSpan(realIconRes));
                    } else {
                        // Keeps the planned and real time apart when both are on a single line.
                        if (singleLine && iconTypeLocal == IconMode.SCHEDULED_REAL) {
                            realtimeText.append(" ");
                        }
                        realtimeText.append(delayText);
                        // The colour comes from the minute difference and is applied only to the
                        // delay text just appended.
                        int tmpColor = getDelayColor(ConnectionUtil.minuteDifference(real, plan), colorKey);
                        if (delayTextStyle > 0) {
                            // Both spans start at the first character of the appended delay text
                            // and run to the end of the builder.
                            realtimeText.setSpan(new TextAppearanceSpan(context, delayTextStyle), realtimeText.length() - delayText.length(), realtimeText.length(), 0);
                        }
                        realtimeText.setSpan(new ForegroundColorSpan(tmpColor), realtimeText.length() - delayText.length(), realtimeText.length(), 0);
                    }
                }
            }
        }
        return realtimeText;
    }

    /**
     * Create Spannable with a departure time relative to now ("in 5 minutes", "now", "5 minutes before").
     * If real time is unknown or the countdown exceeds MAX_COUNTDOWN_TIME, the real time text is built instead.
     * @param plan the planned departure time in minutes of day
     * @param real the real departure time in minutes of day
     * @param incomplete display circa or uncertain differences
     * @param gray display the text greyed out
     * @return the formatted Spannable
     */
    public Spannable buildCountdownText(int plan, int real, boolean incomplete, boolean gray) {
        Spannable output;
        // If neither time is known, the result is an empty text.
        if (plan < 0 && real < 0) {
            output = new SpannableStringBuilder();
        } else {
            // Counts down to the real time when it is known, else to the planned time.
            int minutesLeft = minutesBetween(countdownReference, real >= 0 ? real : plan);
            // If the time is more than the configured limit (90 by default) before or after, or
            // the real time is unknown, absolute times are shown instead.
            if (Math.abs(minutesLeft) > AppSettings.getInstance().getInt("MAX_COUNTDOWN_TIME", 90) || real < 0) {
                output = buildRealtimeText(plan, real, incomplete, gray);
            } else {
                output = buildCountdownSpan(minutesLeft, real >= 0, gray);
            }
        }
        return output;
    }

    @NonNull
    public Spannable buildCountdownSpan(int minutesLeft, boolean realtime, boolean gray) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(formatCountdown(minutesLeft, gray));

        // Only the countdown text appended so far is struck through; the icon is appended
        // afterwards.
        if (gray && cancelled) {
            builder.setSpan(new StrikethroughSpan(), 0, builder.length(), 0);
        }
        if (realtime) {
            builder.append(createIconSpan(realIconRes));
        }
        return builder;
    }

    private String formatCountdown(int minutesLeft, boolean forceDefault) {
        // The short "CA" style applies only when configured and the text is not gray; gray always
        // uses the default strings.
        boolean shortCountdown = "CA".equals(AppSettings.getInstance().getString("COUNTDOWN_MODE", "")) && !forceDefault;
        String minutesString = context.getString(R.string.haf_format_stationlist_minuten);
        int formatId;
        // A negative value means the time has already passed. The count is passed as an absolute
        // value, together with the minutes word.
        if (minutesLeft < 0) {
            formatId = shortCountdown ? R.string.haf_format_stationlist_countdown_vor_ca : R.string.haf_format_stationlist_countdown_vor;
            return context.getString(formatId, Math.abs(minutesLeft), minutesString);
        } else if (minutesLeft == 0) {
            formatId = shortCountdown ? R.string.haf_format_stationlist_countdown_now_ca : R.string.haf_format_stationlist_countdown_now;
            return context.getString(formatId);
        } else {
            formatId = shortCountdown ? R.string.haf_format_stationlist_countdown_in_ca : R.string.haf_format_stationlist_countdown_in;
            return context.getString(formatId, Math.abs(minutesLeft), minutesString);
        }
    }
}
