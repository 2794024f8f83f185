package co.tallato.Helpers;

import android.util.Log;

import co.tallato.App;
import co.tallato.R;
import co.tallato.sdk.Pass;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers of the app screens: money in pennies to text, screen-reader text for amounts,
 * the device language, pass texts and asset files.
 */
public class Utils {

    private static final String TAG = Utils.class.getSimpleName();
    private static final String FRENCH = Locale.FRENCH.getLanguage();
    private static final Pattern DOLLAR_AMOUNT = Pattern.compile("\\$\\s?(\\d[\\d,]*)\\.(\\d{2})");
    private static final Pattern FRENCH_DOLLAR_AMOUNT = Pattern.compile("(\\d[\\d\\u00a0 ]*),(\\d{2})\\s?\\$");

    /**
     * Two-letter language code of the device, e.g. "en" or "fr".
     */
    public static String getCurrentDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * e.g. 1999 gives "$19.99 CAD", or "19,99 $ CAD" when the device language is French. A null
     * currency leaves the code off.
     */
    public static String changePennyToDollar(long pennies, String currencySymbol, String currency) {
        String symbol = currencySymbol == null ? "$" : currencySymbol;
        String suffix = currency == null || currency.isEmpty() ? "" : " " + currency;
        if (FRENCH.equals(getCurrentDeviceLanguage())) {
            return formatPennies(pennies, Locale.CANADA_FRENCH) + " " + symbol + suffix;
        }
        return symbol + formatPennies(pennies, Locale.CANADA) + suffix;
    }

    /**
     * e.g. 1999 gives "£19.99 GBP".
     */
    public static String changePennyToGBP(long pennies, String currency) {
        String suffix = currency == null || currency.isEmpty() ? "" : " " + currency;
        return makePennyAmountsPrettyGBP(pennies) + suffix;
    }

    /**
     * e.g. 1999 gives "$19.99" and 5 gives "$0.05"; the symbol is always the first character.
     */
    public static String makePennyAmountsPretty(long pennies) {
        return "$" + formatPennies(pennies, Locale.CANADA);
    }

    public static String makePennyAmountsPrettyGBP(long pennies) {
        return "\u00a3" + formatPennies(pennies, Locale.UK);
    }

    private static String formatPennies(long pennies, Locale locale) {
        DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(locale));
        return format.format(pennies / 100d);
    }

    /**
     * Rewrites the amounts in a text so that a screen reader says them in words: "$19.99 CAD"
     * becomes "19 dollars and 99 cents Canadian", and "19,99 $" is read the same way.
     */
    public static String getAccessibilityTextCAD(String text) {
        if (text == null) {
            return null;
        }
        String dollars = App.getContext().getString(R.string.accessibility_dollars);
        String cents = App.getContext().getString(R.string.accessibility_cents);
        String and = App.getContext().getString(R.string.accessibility_and);
        String spoken = replaceAmounts(DOLLAR_AMOUNT, text, dollars, and, cents);
        spoken = replaceAmounts(FRENCH_DOLLAR_AMOUNT, spoken, dollars, and, cents);
        return spoken.replace("CAD", App.getContext().getString(R.string.accessibility_canadian));
    }

    private static String replaceAmounts(Pattern pattern, String text, String dollars, String and, String cents) {
        Matcher matcher = pattern.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String whole = matcher.group(1).replaceAll("[^\\d]", "");
            String spoken = whole + " " + dollars;
            if (!"00".equals(matcher.group(2))) {
                spoken += " " + and + " " + Integer.parseInt(matcher.group(2)) + " " + cents;
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(spoken));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * The name of the event of the pass's first pass event: the route a pass belongs to.
     */
    public static String getPassEventName(Pass pass) {
        return pass.getPassEvents().get(0).getEvent().getName();
    }

    /**
     * "Use by 3 Jan 2018", followed by the uses left when showUsesLeft is set. The date uses the
     * format of the running MasterActivity.
     */
    public static String getUsesLeftAndUseByText(Pass pass, Date useByDate, boolean showUsesLeft) {
        SimpleDateFormat dateFormat = App.getSimpleDateFormat() != null ? App.getSimpleDateFormat()
                : new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
        return buildUsesLeftAndUseByText(pass, dateFormat.format(useByDate), showUsesLeft);
    }

    /**
     * As getUsesLeftAndUseByText, with the time of day added to the date, for grouped passes that
     * expire on the same day.
     */
    public static String getUsesLeftAndUseByTextFormat(Pass pass, Date useByDate, boolean showUsesLeft) {
        String datePattern = App.getSimpleDateFormat() != null ? App.getSimpleDateFormat().toPattern() : "d MMM yyyy";
        String timePattern = android.text.format.DateFormat.is24HourFormat(App.getContext()) ? "HH:mm" : "h:mma";
        SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern + " " + timePattern, Locale.getDefault());
        return buildUsesLeftAndUseByText(pass, dateFormat.format(useByDate), showUsesLeft);
    }

    private static String buildUsesLeftAndUseByText(Pass pass, String formattedDate, boolean showUsesLeft) {
        String text = App.getContext().getString(R.string.use_by, formattedDate);
        if (showUsesLeft && pass.getAllowedUses() > 0) {
            text += " - " + App.getContext().getResources().getQuantityString(R.plurals.uses_left,
                    pass.getAllowedUses(), pass.getAllowedUses());
        }
        return text;
    }

    /**
     * The content of a text file in the app's assets, or null when it can't be read.
     */
    public static String getJson(String assetName) {
        try {
            InputStream in = App.getContext().getAssets().open(assetName);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "getJson: could not read " + assetName, e);
            return null;
        }
    }
}
