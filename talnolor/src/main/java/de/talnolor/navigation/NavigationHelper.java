/*
 * Static helpers for the navigation UI. They show a confirm dialog wired to ConfirmClickListener
 * and CancelClickListener, and build a banner text from the section type and stop position. They
 * also find the next stop after a given time and compute time differences against a reference
 * DateTime. None of them keep state; every value comes from the Connection2 and the arguments
 * passed in.
 */
package de.talnolor.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.data.ConSection;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.Connection2;
import de.talnolor.data.DateTime;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.NavigationElement;
import de.talnolor.data.Product2;
import de.talnolor.utils.DateTimeUtils;

public class NavigationHelper {

    /**
     * Shows a confirmation dialog for stopping or replacing the navigation.
     */
    public static void showStopDialog(Context context, boolean replace, NavigationCallback callback) {
        // The replace flag only selects the message text. Yes calls callback.onStop through
        // ConfirmClickListener, and No only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.haf_navigation_stop_title)
                .setMessage(replace ? R.string.haf_navigation_replace_message : R.string.haf_navigation_stop_message)
                .setPositiveButton(android.R.string.yes, new ConfirmClickListener(callback))
                .setNegativeButton(android.R.string.no, new CancelClickListener(callback))
                .show();
    }

    /**
     * Builds the banner for the section at sectionIndex: a stop count for ConnectionSection,
     * otherwise a drive, walk or transfer text chosen from the NavigationElement's GIS type.
     */
    public static String getBannerText(@NonNull Context context, @NonNull Connection2 connection, int sectionIndex, int stopIndex) {
        ConSection section = connection.getSection(sectionIndex);
        Resources resources = context.getResources();
        String text;
        // The arrival location's name is the target shown in the journey, drive and walk texts.
        String sectionName = section.getArrival().getLocation().getName();
        if (section instanceof ConnectionSection) {
            // Example: with 5 stops, stopIndex 2 gives 3; stopIndex 0 gives 5, reduced to 4 below.
            // The value is both the plural quantity and the first format argument.
            int remainingStops = ((ConnectionSection) section).getStopCount() - stopIndex;
            if (stopIndex == 0) {
                --remainingStops;
            }
            text = resources.getQuantityString(R.plurals.haf_naivgation_banner_notification_journey, remainingStops, remainingStops, sectionName);
        } else {
            // Every section that is not a ConnectionSection is cast to NavigationElement here, so
            // any other type ends in a ClassCastException.
            TalnolorDataTypes.IVGisType type = ((NavigationElement) section).getGisType();
            switch (type) {
                case CAR:
                case BIKE:
                case TAXI:
                case PARKRIDE:
                case KISSRIDE:
                    text = resources.getString(R.string.haf_navigation_banner_notification_drive, sectionName);
                    break;
                case TRANSFER:
                case WALK:
                case DEVIATION:
                    String destinationName = null;

                    // A destination name exists only when a next section exists and is a Product2.
                    if (sectionIndex < connection.getSectionCount() - 1
                            && connection.getSection(sectionIndex + 1) instanceof Product2) {
                        destinationName = ((Product2) connection.getSection(sectionIndex + 1)).getName();
                    }

                    // The walk text is used for the first or the last section, or when no product
                    // name was found. Example: section 1 of 4 followed by a named Product2 gives
                    // the transfer text with that name.
                    final boolean isWalk = (sectionIndex == 0 || sectionIndex == connection.getSectionCount() -1) ||
                            (TextUtils.isEmpty(destinationName));
                    text = isWalk ?
                            resources.getString(R.string.haf_navigation_banner_notification_walk, sectionName)
                            : resources.getString(R.string.haf_navigation_banner_notification_transfer, destinationName);
                    break;
                default:
                    // Any other GIS type falls back to the walk text.
                    text = resources.getString(R.string.haf_navigation_banner_notification_walk, sectionName);
                    break;
            }
        }
        return text;
    }

    /**
     * Findet ab startIndex den ersten Halt, dessen Zeit nach dem gesuchten Zeitpunkt liegt, sonst -1.
     */
    public static int findStopIndex(@NonNull Connection2 connection, @NonNull ConnectionSection section, int startIndex, @NonNull DateTime dateTime) {
        final int datRef = dateTime.getTimeValue();
        // A negative startIndex is clamped to 0. A startIndex at or beyond the stop count skips
        // the loop and returns -1.
        int stopIndex = Math.max(0, startIndex);

        for(; stopIndex < section.getStopCount(); ++stopIndex) {
            // Each stop time is placed on the connection's base date before the comparison. The
            // comparison is strict, so a stop exactly at dateTime is not returned.
            DateTime ref = new DateTime(connection.getBaseDate().getDate(), ConnectionUtil.getTime(section.getStop(stopIndex), false));

            if (datRef < ref.getTimeValue()) {
                return stopIndex;
            }
        }

        return -1;
    }

    /**
     * Liefert die Verspätung für den Stop einer bestimmten Section.
     * Hierbei wird als Referenz das DateTime verwendet.
     */
    public static int getArrivalDelay(ConSection section, DateTime ref) {
        if (section == null) {
            // -1 is the result for a null section only; otherwise the value comes from
            // DateTimeUtils.getTimeDifference.
            return -1;
        } else {
            // Compares the section's arrival time with ref.
            return DateTimeUtils.getTimeDifference(ConnectionUtil.getTime(section.getArrival(), false), ref.getTime());
        }
    }

    /**
     * Liefert ohne <code>arrival</code> die Verspätung der Section, sonst die Abweichung
     * der Zeit am Ankunftsstop von der Referenzzeit.
     */
    public static int getSectionDelay(ConSection section, DateTime ref, boolean arrival) {
        if (section == null) {
            return -1;
        } else {
            // Without arrival the section's stored delay is returned unchanged. With arrival the
            // result is the same difference that getArrivalDelay computes.
            if (!arrival) {
                return section.getDelay();
            } else {
                return DateTimeUtils.getTimeDifference(ConnectionUtil.getTime(section.getArrival(), false), ref.getTime());
            }
        }
    }

    /**
     * Liefert für die Section am übergebenen Index die Differenz zwischen ihrem Beginn
     * und der Referenzzeit.
     */
    public static int getRemainingStops(Connection2 connection, int sectionIndex, DateTime ref) {
        ConSection section = connection.getSection(sectionIndex);
        return DateTimeUtils.getSectionTime(connection, section, true).getDate() - ref.getDate();
    }
}
