package co.tallato.sdk.Api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Static helpers shared by the API requests: connectivity, date strings, response bodies and alerts.
 */
public final class ApiUtility {

    /**
     * The API date format, e.g. "2018-03-01 14:05:00 -0500".
     */
    public static final String API_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss Z";

    /**
     * Formats accepted when reading a date from the API, tried in this order.
     */
    private static final String[] ACCEPTED_DATE_FORMATS = {
            API_DATE_FORMAT,
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd"
    };

    private ApiUtility() {
    }

    public static boolean internetIsAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Null or empty text gives null, as does text in none of the accepted formats. A trailing "Z"
     * (UTC) is read as "+0000".
     */
    public static Calendar getCalendarFromS(String date) {
        if (date == null || date.length() == 0 || date.equals("null")) {
            return null;
        }
        String normalized = date.trim();
        if (normalized.endsWith("Z")) {
            normalized = normalized.substring(0, normalized.length() - 1) + "+0000";
        }
        // "+05:00" style offsets become "+0500".
        normalized = normalized.replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");

        for (String format : ACCEPTED_DATE_FORMATS) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
            simpleDateFormat.setLenient(false);
            try {
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(simpleDateFormat.parse(normalized));
                return calendar;
            } catch (ParseException e) {
                // try the next format
            }
        }
        return null;
    }

    /**
     * A null calendar gives null. The text is in API_DATE_FORMAT, in the calendar's own time zone.
     */
    public static String getSFromCalendar(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(API_DATE_FORMAT, Locale.US);
        simpleDateFormat.setTimeZone(calendar.getTimeZone());
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * The value encoded for a URL query; null gives "".
     */
    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the whole response body as UTF-8 text. A response without a body gives "".
     */
    public static String resultToString(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        return builder.toString();
    }

    /**
     * Shows a one-button alert on the activity, unless it is already finishing.
     */
    public static void popDialog(Activity activity, String title, String message, String buttonText) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
