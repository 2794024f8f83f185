/*
 * Static helpers shared by the SDK's screens: colour alpha scaling, reading and parsing the app's
 * versionName, date and currency formatting, dp-to-pixel conversion, list spacer views, coloured
 * spans, simple alert and progress dialogs, and turning a Retrofit response body into a
 * JSONObject. The methods do not depend on one another, except that the spacer, version and price
 * helpers delegate to private or sibling helpers, and none of them keep state between calls.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class Utils {
    private static final String LONG_CLASS_NAME = Utils.class.getName();
    /**
     * Keeps only the text after the last dot of the full class name, e.g. "co.tallato.sdk.Utils"
     * becomes "Utils".
     */
    private static final String TAG = LONG_CLASS_NAME.substring(LONG_CLASS_NAME.lastIndexOf(".") + 1);


    public String action;
    public String username;
    public String password;
    public String client_id;
    public String osi;


    /**
     * Only alpha is scaled and rounded while RGB is kept, e.g. alpha 200 with factor 0.25 gives
     * 50.
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Returns an empty string when the package lookup fails, which getVersionF then rejects.
     */
    private static String getVersionS(Context context) {
        String version = "";
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Takes the first "digits.digits" run in versionName, e.g. "2.15.3" yields 2.15f; as a float,
     * "1.10" and "1.1" become the same value.
     */
    public static float getVersionF(Context context) {
        String versionS = getVersionS(context);
        Pattern p = Pattern.compile("[0-9]+\\.[0-9]+");
        Matcher matches = p.matcher(versionS);
        if (matches.find()) {
            return Float.valueOf(matches.group());
        } else {
            // Thrown for an empty or dot-less versionName such as "7".
            throw new RuntimeException("Invalid format for versionName in build.gradle: " +
                    versionS + " versionName should begin: ab.xyz, e.g.: 1.234");
        }
    }

    public static String getPrettyDateFromCalendar(Calendar calendar) {
        return getDate(calendar);
    }

    private static String getDate(Calendar calendar) {
        // Month/day/four-digit-year in the default locale, e.g. "03/07/2021".
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        return formatter.format(calendar.getTime());
    }

    public static int getPx(Context context, float dp) {
        // Converts using the device density and truncates, e.g. 3dp at density 1.5 is 4.5, which
        // becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Treats the int as cents and always shows two decimals: 123456 gives "$1,234.56" where the
     * default locale groups with commas, and -150 gives "$-1.50".
     */
    public static String makePennyAmountsPretty(int _iPriceInPennies) {
        DecimalFormat m_dfTwoDecimalPts;
        m_dfTwoDecimalPts = new DecimalFormat();
        m_dfTwoDecimalPts.setMinimumFractionDigits(2);
        m_dfTwoDecimalPts.setMaximumFractionDigits(2);

        double _fPriceInDollars = _iPriceInPennies / 100d;
        return "$" + m_dfTwoDecimalPts.format(_fPriceInDollars);
    }

    public static String makePennyAmountsPrettyCAD(int _iPriceInPennies) {
        return makePennyAmountsPretty(_iPriceInPennies) + " CAD";
    }

    // Spacer of the given height, with no padding.
    public static LinearLayout makeListViewSpacer(Activity _actParent, int _iHeight) {
        return makeSpacer(_actParent, _iHeight, 0);
    }

    // Spacer that wraps its content, with the given top and bottom padding.
    public static LinearLayout makeListViewSpacerWithMargin(Activity _actParent, int _iMarginInPx) {
        return makeSpacer(_actParent, ViewGroup.LayoutParams.WRAP_CONTENT, _iMarginInPx);
    }

    /**
     * Uses list-item layout params at full width; padding is applied only at the top and bottom.
     */
    private static LinearLayout makeSpacer(Activity _actParent, int height, int _iMarginInPx) {
        LinearLayout _vwSpacer = new LinearLayout(_actParent);

        AbsListView.LayoutParams _lpSpacerParams =
            new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);

        _vwSpacer.setLayoutParams(_lpSpacerParams);
        // Left, Top, Right, and Bottom padding.
        _vwSpacer.setPadding(0, _iMarginInPx, 0, _iMarginInPx);
        return _vwSpacer;
    }

    public static SpannableString changeStringToColor(String _szText, int _iColor) {
        SpannableString _spnszColorText = new SpannableString(_szText);
        // The span covers the whole text with no flags; an empty string yields an empty span.
        _spnszColorText.setSpan(new ForegroundColorSpan(_iColor), 0, _szText.length(), 0);
        return _spnszColorText;
    }

    /**
     * Appending keeps each piece's spans, so strings from changeStringToColor keep their colours;
     * the SPANNABLE buffer type lets spans be changed later.
     */
    public static void setTextViewWithColoredStrings(TextView _txtTextView, CharSequence[] _aszTextToAppend) {
        SpannableStringBuilder _ssbTextToSpan = new SpannableStringBuilder();

        for(CharSequence _szTextToAppend : _aszTextToAppend) {
            _ssbTextToSpan.append(_szTextToAppend);
        }

        _txtTextView.setText(_ssbTextToSpan, TextView.BufferType.SPANNABLE);
    }

    /**
     * Both buttons use a listener that does nothing, so pressing either just dismisses the dialog;
     * with cancelable false, back or outside taps cannot close it.
     */
    public static void makeAlertDialog(Activity act, String alert_message, boolean include_negative_button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle("");
        builder.setMessage(alert_message);


        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialog,int which){
                // Do nothing
            }
        };

        builder.setPositiveButton("OK", listener);
        if (include_negative_button == true) {
            builder.setNegativeButton("Cancel", listener);
        }
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * The dialog can be cancelled by the user, and it is returned so the caller can dismiss it
     * when the work ends.
     */
    public static ProgressDialog makeAndShowProgressDialog(Context context, String message) {
        ProgressDialog dreidel = new ProgressDialog(context);
        dreidel.setMessage(message);
        dreidel.setCancelable(true);
        dreidel.show();
        return dreidel;
    }

    public static String getCurrentDateInOvertureFormattedString() {
        // Local time with a numeric zone offset such as "-0500"; Locale.US keeps the digits and
        // separators ASCII whatever the device locale.
        SimpleDateFormat _sdfDateFormatGMT = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss Z",
                Locale.US
        );

        String _szDate = _sdfDateFormatGMT.format(new Date());
        Log.d(TAG, "Local time: " + _szDate);
        return _szDate;
    }

    // Returns the short name of the first pass event's event.
    public static String getZonePairings(Pass pass) {
        List<PassEvent> passEvents = pass.getPassEvents();

        // Throws IndexOutOfBoundsException when the pass has no events.
        return (passEvents.get(0).getEvent().getShortName());
    }

    public static org.json.JSONObject unwrapRetrofitResponse(retrofit2.Response response) throws JSONException {
        StringBuilder sb = new StringBuilder();
        // Requires a non-null body whose toString output is JSON object text; otherwise the
        // JSONObject constructor throws JSONException.
        String apiResponseString = response.body().toString();
        return new org.json.JSONObject(apiResponseString);
    }
}
