package de.talnolor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import de.talnolor.android.R;
import de.talnolor.data.ConSection;
import de.talnolor.data.Connection2;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.export.ExportListener;

import java.util.Locale;

/**
 * Plain texts of a connection for sharing, e-mail and SMS.
 */
public class ExportTexts {

    public static String getConnectionText(Context context, Connection2 connection) {
        return getConnectionText(context, connection, false, null);
    }

    public static String getConnectionText(Context context, Connection2 connection, boolean landingPage) {
        return getConnectionText(context, connection, landingPage, null);
    }

    /**
     * Date, then one block per section: departure time and stop, the line, arrival time and stop.
     * With a landing page the given landing page url ends the text.
     */
    public static String getConnectionText(Context context, Connection2 connection, boolean landingPage, String landingPageUrl) {
        StringBuilder text = new StringBuilder();
        text.append(stopName(connection.getDepartureStop())).append(" - ").append(stopName(connection.getArrivalStop()));
        if (connection.getDate() != null) {
            text.append('\n').append(TalnolorTextFormatter.formatDate(context, connection.getDate()));
        }
        for (int i = 0; i < connection.getSectionCount(); i++) {
            ConSection section = connection.getSection(i);
            if (section == null) {
                continue;
            }
            text.append("\n\n");
            ProductInfo departure = section.getDeparture();
            ProductInfo arrival = section.getArrival();
            text.append(formatTime(departure != null ? departure.getDepartureTime() : -1)).append(' ')
                    .append(stopName(departure));
            String name = TalnolorTextFormatter.formatPartName(context, section);
            if (name != null && name.length() > 0) {
                text.append('\n').append(name);
            }
            text.append('\n').append(formatTime(arrival != null ? arrival.getArrivalTime() : -1)).append(' ')
                    .append(stopName(arrival));
        }
        if (landingPage && landingPageUrl != null && landingPageUrl.length() > 0) {
            text.append("\n\n").append(landingPageUrl);
        }
        return text.toString();
    }

    /**
     * Opens the share chooser with the exported text (the connection text, with its link when one
     * was asked for), or the connection text when none was handed on. The listener hears OK once
     * the chooser is shown, ERROR when no app can share.
     */
    public static void shareConnectionLink(Context context, Connection2 connection, String exported, ExportListener listener) {
        String text = exported != null && exported.length() > 0 ? exported : getConnectionText(context, connection);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.haf_share_connection));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.haf_share_connection));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TalnolorDataTypes.ExportResultCode result = TalnolorDataTypes.ExportResultCode.OK;
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            result = TalnolorDataTypes.ExportResultCode.ERROR;
        }
        if (listener != null) {
            listener.onExportResult(result);
        }
    }

    private static String stopName(ProductInfo stop) {
        if (stop == null || stop.getLocation() == null || stop.getLocation().getName() == null) {
            return "";
        }
        return stop.getLocation().getName();
    }

    /** HHMM, the hours may pass 24; negative is no time. */
    private static String formatTime(int time) {
        if (time < 0) {
            return "--:--";
        }
        return String.format(Locale.US, "%02d:%02d", time / 100 % 24, time % 100);
    }
}
